/*
 * Ends listening, talk and local recording on currentDevice, in that order, each only when its
 * state field marks it active. Each field is reset whatever the stop call returns, and no view is
 * updated.
 */
package com.syrovan.yunding.activity;

import com.syrovan.api.HMJniInterface;

class StopAllStreamsTask implements Runnable {
    final VideoPatrolOneActivity activity;

    StopAllStreamsTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        if (activity.currentDevice.isListening) {
            activity.currentDevice.postStopAudio();
            activity.currentDevice.isListening = false;
        }
        if (activity.currentDevice.isTalking != -1) {
            HMJniInterface hmjni = new HMJniInterface();
            // isTalking holds the session handle startTalk returned, so it is passed back here
            // before being reset to -1.
            hmjni.stopTalk(activity.currentDevice.isTalking);
            activity.currentDevice.isTalking = -1;
        }
        if (activity.currentDevice.isRecording) {
            activity.currentDevice.postStopLocalRecord();
            activity.currentDevice.isRecording = false;
        }
    }
}
