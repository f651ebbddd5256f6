/*
 * Starts or stops local recording on currentDevice depending on isRecording. It then posts
 * ShowRecordStartedTask or HideRecordStoppedTask to update gvRecording on the main thread.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;

import java.io.File;

class ToggleLocalRecordTask implements Runnable {
    final VideoPatrolOneActivity activity;

    ToggleLocalRecordTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        if (!activity.currentDevice.isRecording) {
            // Named like the snapshots but under VIDEO_DIR with .hmv: for SN "X9" on channel 2 it
            // is "X9_2_<yyyy-MM-dd-HH-mm-ss>.hmv".
            String hmvPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.VIDEO_DIR + activity.currentDevice.SN + "_" + activity.currentDevice.channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".hmv";
            // isRecording takes the start call's return as is, so a failed start leaves it false
            // and ShowRecordStartedTask shows the failure toast.
            activity.currentDevice.isRecording = activity.currentDevice.postStartLocalRecord(hmvPath);
            activity.mMainHandler.post(new ShowRecordStartedTask(this));
        } else {
            boolean clsRecResult = activity.currentDevice.postStopLocalRecord();
            // On a failed stop isRecording stays true, so the next toggle tries to stop again.
            if (clsRecResult) {
                activity.currentDevice.isRecording = false;
            }
            activity.mMainHandler.post(new HideRecordStoppedTask(this, clsRecResult));
        }
    }
}
