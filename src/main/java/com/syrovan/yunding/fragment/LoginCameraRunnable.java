package com.syrovan.yunding.fragment;

class LoginCameraRunnable implements Runnable {
    final VideoPlayFragment fragment;
    final int index;

    LoginCameraRunnable(VideoPlayFragment videoPlayFragment, int index) {
        super();
        this.fragment = videoPlayFragment;
        this.index = index;
    }

    /**
     * Posts this device's login first, then calls updateCameraNames on the fragment.
     */
    @Override
    public void run() {
        this.fragment.devices[this.index].postLogin(this.fragment.getBaseActivity());
        this.fragment.updateCameraNames();
    }
}
