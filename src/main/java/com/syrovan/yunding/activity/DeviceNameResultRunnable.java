/*
 * Applies the rename outcome on the main thread. The waiting view is hidden and a toast reports
 * failure or success. On success, the in-memory DeviceInfo name is updated and showDevice redraws
 * the screen.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.yunding.model.DeviceInfo;

class DeviceNameResultRunnable implements Runnable {
    final boolean success;
    final DeviceNameSaveRunnable parent;

    DeviceNameResultRunnable(DeviceNameSaveRunnable parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    public void run() {
        parent.parent.activity.cancelWaiteView();
        if (!success) {
            Toast.makeText(parent.parent.activity, "\u4FEE\u6539\u8BBE\u5907\u540D\u79F0\u5931\u8D25", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.parent.activity, "\u4FEE\u6539\u8BBE\u5907\u540D\u79F0\u6210\u529F", Toast.LENGTH_LONG).show();
            // A DVS named "nvr_2" that is renamed to "shop" becomes "shop_2", because everything
            // from the first underscore is kept. A device that is not a DVS, or a name without an
            // underscore, takes the new name as typed.
            DeviceInfo device = parent.parent.activity.device;
            // A DVS channel keeps its "_channel" suffix, if it has one, after the recorder's new name.
            device.Name = device.isDVS() && device.Name.contains("_") ? parent.name + device.Name.substring(device.Name.indexOf("_")) : parent.name;
            parent.parent.activity.showDevice();
        }
    }
}
