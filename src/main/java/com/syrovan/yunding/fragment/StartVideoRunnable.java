/*
 * Restarts video for the device at index by stopping any stream, then starting one on that slot's
 * native renderer. It passes 1 when the device is HD and four-video mode is off, otherwise 2.
 */
package com.syrovan.yunding.fragment;

class StartVideoRunnable implements Runnable {
    final VideoPlayFragment fragment;
    final int index;

    StartVideoRunnable(VideoPlayFragment videoPlayFragment, int index) {
        super();
        this.fragment = videoPlayFragment;
        this.index = index;
    }

    @Override
    public void run() {
        this.fragment.devices[this.index].postStopVideo();
        this.fragment.devices[this.index].postStartVideo(this.fragment.getActivity(), (this.fragment.devices[this.index].isHD && !this.fragment.fourVideoMode) ? 1 : 2, this.fragment.renderViews[this.index].getNativeVideoRender());
    }
}
