/*
 * Runs on the main thread after StartPlaybackRunnable. It sets the seek bar range and the total
 * time label from the playback result, then starts progress updates.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.ToastUtil;

/**
 * Runnable to handle playback start completion.
 * Sets up UI with playback info and begins progress updates.
 */
class PlaybackStartedRunnable implements Runnable {
    final StartPlaybackRunnable starter;

    PlaybackStartedRunnable(StartPlaybackRunnable starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        // Playback counts as failed only when both handles are -1, and then nothing else is set
        // up.
        if (starter.activity.remoteHandle == -1 && starter.activity.localHandle == -1) {
            ToastUtil.showToast("无法播放录像");
            return;
        }

        if (starter.activity.isLocal) {
            starter.activity.durationSeconds = starter.activity.localRes.recordLength;
            starter.activity.seekBar.setMax(starter.activity.durationSeconds);
            starter.activity.totalTime.setText("/" + starter.activity.formatTime(starter.activity.durationSeconds));
        } else {
            starter.activity.durationSeconds = starter.activity.remoteRes.continuousTime;

            // When the remote result reports a length of 0, the Length extra is used instead; that
            // is the whole seconds FileItemClickListener computes, and it is 0 when the extra is
            // absent.
            if (starter.activity.durationSeconds == 0) {
                starter.activity.durationSeconds = (int) starter.activity.getIntent().getLongExtra("Length", 0);
            }

            starter.activity.seekBar.setMax(starter.activity.durationSeconds);
            // The seek bar takes the seconds value, while formatTime gets it multiplied by 1000,
            // so 330 seconds is passed as 330000.
            starter.activity.totalTime.setText("/" + starter.activity.formatTime(starter.activity.durationSeconds * 1000));
        }

        starter.activity.scheduleProgressUpdate();
    }
}
