/*
 * Toggles two-way talk on currentDevice, using isTalking as both state and session handle: -1
 * means idle, any other value is the handle from startTalk. Opening talk first stops any
 * listening, and each step posts a small task that updates the matching indicator on the main
 * thread. Closing talk passes the stored handle to stopTalk and clears it only when the call
 * succeeds.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.api.HMDefines;

class ToggleTalkTask implements Runnable {
    final VideoPatrolOneActivity activity;

    ToggleTalkTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        if (activity.currentDevice.isTalking == -1) {
            // Listening has to be stopped before talk can start.
            if (activity.currentDevice.isListening) {
                // A failed stop leaves isListening true, which the check below turns into the
                // failure toast instead of opening talk.
                boolean streamStopResult = activity.currentDevice.postStopAudio();
                if (streamStopResult) {
                    activity.currentDevice.isListening = false;
                }
                activity.mMainHandler.post(new HideListenStoppedTask(this, streamStopResult));
            }
            if (activity.currentDevice.isListening) {
                Toast.makeText(activity, "对讲失败", Toast.LENGTH_SHORT).show();
            } else {
                // Talk is opened on the device's current channel with encoding code 2, a sample
                // rate of 8000 and one audio channel.
                HMDefines.OpenTalkParam parm = new HMDefines.OpenTalkParam();
                parm.channel = activity.currentDevice.channelid;
                parm.audioEncode = 2;
                parm.sample = 8000;
                parm.audioChannel = 1;
                // The result is stored as is; ShowTalkStartedTask treats -1 as a failed start.
                activity.currentDevice.isTalking = activity.hmJni.startTalk((int) activity.currentDevice.getUserID(), parm);
                activity.mMainHandler.post(new ShowTalkStartedTask(this));
            }
        } else {
            // stopTalk is taken to have worked only when it returns 0; otherwise isTalking keeps
            // the handle so the next toggle retries the stop.
            boolean success = activity.hmJni.stopTalk(activity.currentDevice.isTalking) == 0;
            if (success) {
                activity.currentDevice.isTalking = -1;
            }
            activity.mMainHandler.post(new HideTalkStoppedTask(this, success));
        }
    }
}
