/*
 * Reacts to guide page selection. Below index 4 it checks the matching indicator button. Reaching
 * index 4 ends the guide; on the first run only, it also opens LoginActivity and records the guide
 * as shown.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;

import com.syrovan.yunding.image.PreferenceUtil;

class GuidPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final GuidActivity activity;

    GuidPageListener(GuidActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int position) {
        if (position == 4) {
            // When the guide was already shown, the activity is only finished and login is not
            // started.
            if (!GuidActivity.isGuidShown()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                PreferenceUtil.putBoolean(GuidActivity.SHOW_GUID_KEY, true);
            }
            activity.finish();
        } else {
            // Indicator i is the i-th child of bannerControls, so the RadioGroup children must
            // follow the page order.
            activity.bannerControls.check(activity.bannerControls.getChildAt(position).getId());
        }
    }
}
