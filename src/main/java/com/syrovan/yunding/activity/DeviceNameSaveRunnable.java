/*
 * Sends a rename request for the parent activity's device, then posts the success flag back
 * through a Handler on the main looper to a DeviceNameResultRunnable.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.net.WebServiceConnector;

class DeviceNameSaveRunnable implements Runnable {
    final String name;
    final DeviceNameClickListener parent;

    DeviceNameSaveRunnable(DeviceNameClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public void run() {
        // The reply is posted to the main looper so the result runnable runs on that thread,
        // whichever thread called run().
        boolean success = WebServiceConnector.renameDevice(parent.activity.device.ID, name);
        (new Handler(parent.activity.getMainLooper())).post(new DeviceNameResultRunnable(this, success));
    }
}
