package com.syrovan.yunding.activity;

import android.support.v4.view.ViewPager;

/**
 * On every scroll callback, stops playback and switches currentDevice to mDevList at the leftmost
 * visible page position.
 */
class PatrolPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPatrolOneActivity activity;

    PatrolPageChangeListener(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.stopPlayback();
        activity.currentDevice = activity.groupInfo.mDevList.get(position);
        activity.refreshCurrentDeviceUi();
    }

    public void onPageSelected(int position) {
    }
}
