package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.net.WebServiceConnector;

class DeviceNameSaveRunnable implements Runnable {
    final String name;
    final DeviceNameClickListener parent;

    DeviceNameSaveRunnable(DeviceNameClickListener devicenameclicklistener, String s) {
        parent = devicenameclicklistener;
        name = s;
    }

    public void run() {
        boolean flag = WebServiceConnector.renameDevice(parent.activity.device.ID, name);
        (new Handler(parent.activity.getMainLooper())).post(new DeviceNameResultRunnable(this, flag));
    }
}
