/*
 * Calls postLogout on the device at index in the fragment's devices array; index must lie within
 * that array.
 */
package com.syrovan.yunding.fragment;

class LogoutCameraRunnable implements Runnable {
    final VideoPlayFragment fragment;
    final int index;

    LogoutCameraRunnable(VideoPlayFragment videoPlayFragment, int index) {
        super();
        this.fragment = videoPlayFragment;
        this.index = index;
    }

    @Override
    public void run() {
        this.fragment.devices[this.index].postLogout();
    }
}
