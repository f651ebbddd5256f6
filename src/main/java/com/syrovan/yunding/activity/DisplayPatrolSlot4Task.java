/*
 * Posted to the main handler by the single-device branch of CapturePatrolSnapshotsTask for the
 * last of its four snapshots, about three seconds after the first. It plays the shutter sound,
 * loads the JPEG into capturePic4 and tags the view with the path and device serial.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class DisplayPatrolSlot4Task implements Runnable {
    final CapturePatrolSnapshotsTask captureTask;
    final String path;
    final DeviceInfo device;

    DisplayPatrolSlot4Task(CapturePatrolSnapshotsTask capturePatrolSnapshotsTask, String picPath4, DeviceInfo device) {
        this.captureTask = capturePatrolSnapshotsTask;
        this.path = picPath4;
        this.device = device;
    }

    public void run() {
        AppUtils.playShutterSound();
        // Unlike the plain variant, shows R.drawable.pic_default while the file loads; a new
        // options object is built on each call.
        ImageLoader.getInstance().displayImage("file:///" + path, captureTask.activity.capturePic4, (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.pic_default).build());
        // The untagged slot holds the path and R.id.sn_tag holds the SN, so both stay on the view.
        captureTask.activity.capturePic4.setTag(path);
        captureTask.activity.capturePic4.setTag(R.id.sn_tag, device.SN);
    }
}
