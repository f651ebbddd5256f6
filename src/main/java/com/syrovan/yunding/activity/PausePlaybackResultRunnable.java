/*
 * Runs after a pause attempt. On success it tags the control button with MSG_STOP and shows the
 * star image, the reverse of what ResumePlaybackResultRunnable sets after a resume; on failure it
 * only shows a toast.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.ToastUtil;

/**
 * Runnable to execute after pausing playback completes.
 */
class PausePlaybackResultRunnable implements Runnable {
    final PausePlaybackRunnable pauser;
    final boolean success;

    PausePlaybackResultRunnable(PausePlaybackRunnable pauser, boolean success) {
        this.pauser = pauser;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            pauser.parent.activity.controlButton.setTag(PlayBackActivity.MSG_STOP);
            pauser.parent.activity.controlButton.setBackgroundResource(R.drawable.star);
        } else {
            ToastUtil.showToast("暂停失败");
        }
    }
}
