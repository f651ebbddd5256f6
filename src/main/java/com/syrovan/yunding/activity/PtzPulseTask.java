/*
 * Turns a PTZ command into a timed pulse on currentDevice's channel. It sends ptzCommand, blocks
 * for a second and then sends the second command, so it has to run off the main thread.
 */
package com.syrovan.yunding.activity;

class PtzPulseTask implements Runnable {
    final VideoPatrolOneActivity activity;
    final int ptzCommand;

    PtzPulseTask(VideoPatrolOneActivity videoPatrolOneActivity, int ptzCommand) {
        this.activity = videoPatrolOneActivity;
        this.ptzCommand = ptzCommand;
    }

    public void run() {
        // Run the command for one second, then send command 6.
        activity.hmJni.ptzControl((int) activity.currentDevice.getUserID(), activity.currentDevice.channelid, ptzCommand, 5);
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            // An interruption only cuts the wait short; the second ptzControl call below still
            // runs.
            e.printStackTrace();
        }
        // currentDevice is read again here rather than cached from the first call.
        activity.hmJni.ptzControl((int) activity.currentDevice.getUserID(), activity.currentDevice.channelid, 6, 5);
    }
}
