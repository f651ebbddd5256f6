/*
 * Logs out both the device and the playback device, in that order, through their postLogout calls.
 */
package com.syrovan.yunding.activity;

/**
 * Runnable to handle device logout.
 */
class LogoutRunnable implements Runnable {
    final PlaybackFileListActivity activity;

    LogoutRunnable(PlaybackFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.device.postLogout();
        activity.playbackDevice.postLogout();
    }
}
