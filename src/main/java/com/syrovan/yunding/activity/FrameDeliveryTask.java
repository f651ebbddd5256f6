/*
 * Runs on the capture handler thread to hand one preview frame buffer back to the camera for
 * reuse.
 */
package com.syrovan.yunding.activity;

class FrameDeliveryTask implements Runnable {
	final VideoCapture capture;
	final byte[] frame;

	FrameDeliveryTask(VideoCapture capture, byte[] frame) {
		this.capture = capture;
		this.frame = frame;
	}

	@Override
	public void run() {
		capture.returnBuffer(frame);
	}
}
