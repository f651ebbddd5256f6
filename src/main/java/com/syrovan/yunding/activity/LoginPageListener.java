/*
 * Checks the banner indicator whose view id is the selected position plus one. The indicator
 * buttons must therefore carry ids 1, 2, 3 and so on, in page order.
 */
package com.syrovan.yunding.activity;

class LoginPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    LoginPageListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int position) {
        activity.bannerControls.check(position + 1);
    }
}
