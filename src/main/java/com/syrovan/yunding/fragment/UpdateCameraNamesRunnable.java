/*
 * Sets each device's name view to its Name, adding a suffix when the device is not logged in.
 * deviceNameViews must have at least as many entries as devices.
 */
package com.syrovan.yunding.fragment;

class UpdateCameraNamesRunnable implements Runnable {
    final VideoPlayFragment fragment;

    UpdateCameraNamesRunnable(VideoPlayFragment videoPlayFragment) {
        super();
        this.fragment = videoPlayFragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.fragment.devices.length; ++i) {
            this.fragment.deviceNameViews[i].setText(this.fragment.devices[i].Name + (this.fragment.devices[i].isLogin() ? "" : "(无法连接)"));
        }
    }
}
