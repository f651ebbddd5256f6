/*
 * Posted to the main handler by the single-device branch of CapturePatrolSnapshotsTask for the
 * first of its four snapshots. It plays the shutter sound, loads the JPEG into capturePic1 and
 * tags the view with the file path and the device serial.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class DisplayPatrolSlot1Task implements Runnable {
    final CapturePatrolSnapshotsTask captureTask;
    final String path;
    final DeviceInfo device;

    DisplayPatrolSlot1Task(CapturePatrolSnapshotsTask capturePatrolSnapshotsTask, String picPath1, DeviceInfo device) {
        this.captureTask = capturePatrolSnapshotsTask;
        this.path = picPath1;
        this.device = device;
    }

    public void run() {
        AppUtils.playShutterSound();
        // Unlike the plain variant, shows R.drawable.pic_default while the file loads; a new
        // options object is built on each call.
        ImageLoader.getInstance().displayImage("file:///" + path, captureTask.activity.capturePic1, (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.pic_default).build());
        // The untagged slot holds the path and R.id.sn_tag holds the SN, so both stay on the view.
        captureTask.activity.capturePic1.setTag(path);
        captureTask.activity.capturePic1.setTag(R.id.sn_tag, device.SN);
    }
}
