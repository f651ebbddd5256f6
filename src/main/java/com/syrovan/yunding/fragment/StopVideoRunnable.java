/*
 * Stops video for the device at index; StartVideoRunnable makes the same call before it starts a
 * stream.
 */
package com.syrovan.yunding.fragment;

class StopVideoRunnable implements Runnable {
    final VideoPlayFragment fragment;
    final int index;

    StopVideoRunnable(VideoPlayFragment videoPlayFragment, int index) {
        super();
        this.fragment = videoPlayFragment;
        this.index = index;
    }

    @Override
    public void run() {
        this.fragment.devices[this.index].postStopVideo();
    }
}
