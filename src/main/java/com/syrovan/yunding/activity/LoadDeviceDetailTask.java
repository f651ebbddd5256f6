package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Replaces activity.shopDetail with whatever getShopInfo returns for the current group ID, without
 * checking the result.
 */
class LoadDeviceDetailTask implements Runnable {
    final VideoPatrolOneActivity activity;

    LoadDeviceDetailTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        activity.shopDetail = WebServiceConnector.getShopInfo(activity.groupInfo.ID);
    }
}
