/*
 * Takes up to four JPEG snapshots from the devices of an AddPatrolActivity and hands each saved
 * file to the activity's main handler, which fills one of four picture slots. With exactly one
 * device it captures that device four times, one second apart, and posts the slot tasks that show
 * a placeholder while loading. Otherwise it captures devices 0 to 3 once each, skipping any that
 * are not logged in, and posts the plain slot tasks. Because of the capture calls and sleeps, all
 * UI work goes through mMainHandler. It ends by rescanning the image directory and setting the
 * activity's captureDone flag.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;

import java.io.File;

/**
 * Each instance is tied to one activity; the display tasks it posts reach the picture views
 * through its activity field.
 */
class CapturePatrolSnapshotsTask implements Runnable {
    /**
     * Read for devices, mMainHandler and captureDone; the slot tasks also read capturePic1 to
     * capturePic4 through it.
     */
    final AddPatrolActivity activity;

    CapturePatrolSnapshotsTask(AddPatrolActivity addPatrolActivity) {
        this.activity = addPatrolActivity;
    }

    public void run() {
        // One device: four snapshots one second apart; otherwise one snapshot per device for up to four devices.
        if (activity.devices.length != 1) {
            // An empty devices array takes this branch, and each check fails, so nothing is
            // captured but the refresh and captureDone below still run.
            if (activity.devices.length > 0 && activity.devices[0].isLogin()) {
                // The name is SN, channel and a to-the-second timestamp; for SN "X9" on channel 2
                // it is "X9_2_<yyyy-MM-dd-HH-mm-ss>.jpg". No separator is added between IMAGE_DIR
                // and the SN.
                String picPath1 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[0].SN + "_" + activity.devices[0].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                // A failed capture posts nothing, so that slot is left as it was.
                if (activity.devices[0].localCaptureJpg2File(picPath1)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot1PlainTask(this, picPath1, activity.devices[0]));
                }
            }
            if (activity.devices.length > 1 && activity.devices[1].isLogin()) {
                String picPath2 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[1].SN + "_" + activity.devices[1].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[1].localCaptureJpg2File(picPath2)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot2PlainTask(this, picPath2, activity.devices[1]));
                }
            }
            if (activity.devices.length > 2 && activity.devices[2].isLogin()) {
                String picPath3 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[2].SN + "_" + activity.devices[2].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[2].localCaptureJpg2File(picPath3)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot3PlainTask(this, picPath3, activity.devices[2]));
                }
            }
            if (activity.devices.length > 3 && activity.devices[3].isLogin()) {
                String picPath4 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[3].SN + "_" + activity.devices[3].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[3].localCaptureJpg2File(picPath4)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot4PlainTask(this, picPath4, activity.devices[3]));
                }
            }
        } else if (activity.devices[0].isLogin()) {
            // Here devices.length is 1; if that device is not logged in, this block is skipped and
            // only the refresh and captureDone run.
            try {
                String picPath1 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[0].SN + "_" + activity.devices[0].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[0].localCaptureJpg2File(picPath1)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot1Task(this, picPath1, activity.devices[0]));
                }
                // The timestamp only resolves to seconds, so without this sleep two captures in
                // one second would build the same path. After a sleep of at least 1000 ms the
                // second value is always higher.
                Thread.sleep(1000L);
                String picPath2 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[0].SN + "_" + activity.devices[0].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[0].localCaptureJpg2File(picPath2)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot2Task(this, picPath2, activity.devices[0]));
                }
                Thread.sleep(1000L);
                String picPath3 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[0].SN + "_" + activity.devices[0].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[0].localCaptureJpg2File(picPath3)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot3Task(this, picPath3, activity.devices[0]));
                }
                Thread.sleep(1000L);
                String picPath4 = Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR + activity.devices[0].SN + "_" + activity.devices[0].channelid + "_" + AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss") + ".jpg";
                if (activity.devices[0].localCaptureJpg2File(picPath4)) {
                    activity.mMainHandler.post(new DisplayPatrolSlot4Task(this, picPath4, activity.devices[0]));
                }
            } catch (InterruptedException interruptedExcp) {
                // An interruption skips the remaining captures, then control falls through to the
                // refresh and captureDone, so the flag is still set.
                interruptedExcp.printStackTrace();
            }
        }
        // Rescans once for all snapshots of this run, even when none succeeded.
        FileUtils.refreshDirectory(Environment.getExternalStorageDirectory() + File.separator + Constants.IMAGE_DIR);
        // Set after every display task has been posted, though they may not yet have run on the
        // main thread.
        activity.captureDone = true;
    }
}
