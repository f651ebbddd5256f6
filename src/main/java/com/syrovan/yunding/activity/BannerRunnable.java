/*
 * Advances the banner pager one page, then reschedules the activity's banner task after five
 * seconds, which makes an endless slideshow.
 */
package com.syrovan.yunding.activity;

import java.util.List;

class BannerRunnable implements Runnable {
    final List pages;
    final LoginActivity activity;

    BannerRunnable(LoginActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    public void run() {
        // The modulo wraps the last page back to 0; with 3 pages, item 2 goes to 0. Pages must not
        // be empty, since a size of 0 makes the modulo throw ArithmeticException.
        activity.bannerPager.setCurrentItem((activity.bannerPager.getCurrentItem() + 1) % pages.size());
        // This reposts activity.bannerRunnable rather than this, so the loop runs whatever task
        // the activity currently holds.
        activity.mMainHandler.postDelayed(activity.bannerRunnable, 5000L);
    }
}
