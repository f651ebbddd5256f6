/*
 * Fills VideoPatrolOneActivity.shopDetail through WebServiceConnector.getShopInfo; no callback
 * signals when it is done.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Replaces activity.shopDetail with whatever getShopInfo returns for the current group ID, without
 * checking the result.
 */
class LoadShopDetailTask implements Runnable {
    final VideoPatrolOneActivity activity;

    LoadShopDetailTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        // groupInfo must be set before this runs, because its ID is read when the task runs, not
        // when it is built.
        activity.shopDetail = WebServiceConnector.getShopInfo(activity.groupInfo.ID);
    }
}
