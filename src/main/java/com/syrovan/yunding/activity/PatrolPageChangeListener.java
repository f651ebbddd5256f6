package com.syrovan.yunding.activity;

import android.support.v4.view.ViewPager;

/**
 * Once a page is selected, stops playback and switches currentDevice to mDevList at that page's
 * position.
 */
class PatrolPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPatrolOneActivity activity;

    PatrolPageChangeListener(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        activity.stopPlayback();
        activity.currentDevice = activity.groupInfo.mDevList.get(position);
        activity.refreshCurrentDeviceUi();
    }
}
