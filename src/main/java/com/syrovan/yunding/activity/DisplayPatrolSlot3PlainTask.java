/*
 * Posted to the main handler by the multi-device branch of CapturePatrolSnapshotsTask for the
 * third device. It plays the shutter sound, loads the saved JPEG into capturePic3 with the
 * loader's default options, and tags the view with the file path and the serial of that device.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

class DisplayPatrolSlot3PlainTask implements Runnable {
    final CapturePatrolSnapshotsTask captureTask;
    final String path;
    final DeviceInfo device;

    DisplayPatrolSlot3PlainTask(CapturePatrolSnapshotsTask capturePatrolSnapshotsTask, String picPath3, DeviceInfo device) {
        this.captureTask = capturePatrolSnapshotsTask;
        this.path = picPath3;
        this.device = device;
    }

    public void run() {
        AppUtils.playShutterSound();
        ImageLoader.getInstance().displayImage("file:///" + path, captureTask.activity.capturePic3);
        // setTag(Object) and setTag(key, Object) are stored separately, so the view keeps both the
        // path and, under R.id.sn_tag, the SN.
        captureTask.activity.capturePic3.setTag(path);
        captureTask.activity.capturePic3.setTag(R.id.sn_tag, device.SN);
    }
}
