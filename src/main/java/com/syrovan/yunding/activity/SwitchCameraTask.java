/*
 * On the capture thread, flips frontEnabled and reopens the camera, which toggles between indices
 * 0 and 1 when two or more cameras exist.
 */
package com.syrovan.yunding.activity;

class SwitchCameraTask implements Runnable {
	final VideoCapture capture;

	SwitchCameraTask(VideoCapture capture) {
		this.capture = capture;
	}

	@Override
	public void run() {
		capture.frontEnabled = (!capture.frontEnabled);
		capture.openCamera();
	}
}
