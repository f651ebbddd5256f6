/*
 * Lets restartPreview reopen the camera on the capture handler thread instead of the caller's.
 */
package com.syrovan.yunding.activity;

class RestartPreviewTask implements Runnable {
	final VideoCapture capture;

	RestartPreviewTask(VideoCapture capture) {
		this.capture = capture;
	}

	@Override
	public void run() {
		capture.openCamera();
	}
}
