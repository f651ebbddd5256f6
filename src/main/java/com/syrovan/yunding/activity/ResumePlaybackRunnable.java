/*
 * Resumes the local or remote playback handle, chosen by the activity's isLocal flag, and posts
 * the outcome to ResumePlaybackResultRunnable on mMainHandler. A native return of 0 counts as
 * success and any other value as failure.
 */
package com.syrovan.yunding.activity;

/**
 * Runnable to resume playback in background thread.
 */
class ResumePlaybackRunnable implements Runnable {
    final PlaybackControlClickListener controller;

    ResumePlaybackRunnable(PlaybackControlClickListener controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        boolean success;

        if (controller.activity.isLocal) {
            int result = controller.activity.jni.resumeLocalPlayback(controller.activity.localHandle);
            success = (result == 0);
        } else {
            int result = controller.activity.jni.resumeRemotePlayback(controller.activity.remoteHandle);
            success = (result == 0);
        }

        controller.activity.mMainHandler.post(new ResumePlaybackResultRunnable(this, success));
    }
}
