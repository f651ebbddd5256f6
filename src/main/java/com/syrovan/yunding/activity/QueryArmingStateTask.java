/*
 * Reads the arming state of currentDevice through hmJni into the device's bufan field. It then
 * posts UpdateArmingButtonsTask so the main thread relabels both defense buttons from that value.
 */
package com.syrovan.yunding.activity;

class QueryArmingStateTask implements Runnable {
    final VideoPatrolOneActivity activity;

    QueryArmingStateTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        activity.currentDevice.bufan = activity.hmJni.getArmingState((int) activity.currentDevice.getUserID());
        activity.mMainHandler.post(new UpdateArmingButtonsTask(this));
    }
}
