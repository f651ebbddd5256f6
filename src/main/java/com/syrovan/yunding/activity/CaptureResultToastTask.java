/*
 * Main-thread follow-up to CaptureSnapshotTask, which posts it with the capture result and file
 * path. It plays the shutter sound and rescans the image directory whether or not the capture
 * worked, then shows a short toast.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.widget.Toast;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;

import java.io.File;

class CaptureResultToastTask implements Runnable {
    final CaptureSnapshotTask captureTask;
    final boolean success;
    final String path;

    CaptureResultToastTask(CaptureSnapshotTask captureSnapshotTask, boolean capResult, String picPath) {
        this.captureTask = captureSnapshotTask;
        this.success = capResult;
        this.path = picPath;
    }

    public void run() {
        AppUtils.playShutterSound();
        FileUtils.refreshDirectory(Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR);
        // success is the value localCaptureJpg2File returned; the path appears only in the success
        // toast.
        if (success) {
            Toast.makeText(captureTask.activity, "截图成功：" + path, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(captureTask.activity, "截图失败", Toast.LENGTH_SHORT).show();
        }
    }
}
