/*
 * Runs at the front of the capture handler queue. It frees the camera, quits the handler thread's
 * looper, and then counts down the latch that release is blocked on.
 */
package com.syrovan.yunding.activity;

class ReleaseCameraTask implements Runnable {
	final VideoCapture capture;

	ReleaseCameraTask(VideoCapture capture) {
		this.capture = capture;
	}

	@Override
	public void run() {
		if (capture.camera != null) {
			capture.camera.setPreviewCallback(null);
			capture.camera.setPreviewCallbackWithBuffer(null);
			capture.camera.release();
			capture.camera = null;
		}
		capture.handler.getLooper().quit();
		capture.previewThread.interrupt();
		capture.latch.countDown();
	}
}
