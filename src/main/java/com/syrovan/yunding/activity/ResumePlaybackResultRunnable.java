package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.ToastUtil;

/**
 * Runnable to handle the result of resuming playback.
 * Updates the UI based on whether the resume operation was successful.
 */
class ResumePlaybackResultRunnable implements Runnable {
    final boolean success;
    final ResumePlaybackRunnable resumer;

    ResumePlaybackResultRunnable(ResumePlaybackRunnable resumer, boolean success) {
        this.resumer = resumer;
        this.success = success;
    }

    @Override
    public void run() {
        // Tag 1 with the pause drawable is the playing state, the counterpart of tag 2 set after a
        // pause. On failure the button is left unchanged.
        if (success) {
            resumer.controller.activity.controlButton.setTag(PlayBackActivity.MSG_PLAY);
            resumer.controller.activity.controlButton.setBackgroundResource(R.drawable.pause);
        } else {
            ToastUtil.showToast("播放失败");
        }
    }
}
