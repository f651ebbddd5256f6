/*
 * Captures one JPEG from the activity's currentDevice into the image directory, then posts a
 * CaptureResultToastTask with the result and the path to the main handler.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;

import java.io.File;

class CaptureSnapshotTask implements Runnable {
    final VideoPatrolOneActivity activity;

    CaptureSnapshotTask(VideoPatrolOneActivity videoPatrolOneActivity) {
        this.activity = videoPatrolOneActivity;
    }

    public void run() {
        // Named SN_channel_timestamp.jpg to the second, so two captures of one channel within the
        // same second build the same path.
        String picPath = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.currentDevice.SN + "_" + activity.currentDevice.channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
        boolean capResult = activity.currentDevice.localCaptureJpg2File(picPath);
        // Posted on failure too, so the toast reports every attempt.
        activity.mMainHandler.post(new CaptureResultToastTask(this, capResult, picPath));
    }
}
