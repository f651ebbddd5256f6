package com.syrovan.yunding.activity;

import android.os.Environment;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;

import java.io.File;

/**
 * Captures one snapshot of currentDevice into IMAGE_DIR. The result is always posted.
 */
class CaptureSnapshotTask implements Runnable {
    final VideoPatrolOneActivity activity;

    CaptureSnapshotTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        // The name has second resolution, so two snapshots of one device and channel within the
        // same second share this path.
        String picPath = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append(File.separator).append(Constants.IMAGE_DIR).append(activity.currentDevice.SN).append("_").append(activity.currentDevice.channelid).append("_").append(AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss")).append(".jpg").toString();
        boolean capResult = activity.currentDevice.localCaptureJpg2File(picPath);
        activity.mMainHandler.post(new CaptureResultToastTask(this, capResult, picPath));
    }
}
