package com.syrovan.yunding.activity;

/**
 * Returns one preview buffer to the camera on the preview thread.
 */
class FrameDeliveryTask implements Runnable {
	final VideoCapture capture;
	final byte[] frame;

	FrameDeliveryTask(VideoCapture c, byte[] f) {
		capture = c;
		frame = f;
	}

	@Override
	public void run() {
		capture.returnBuffer(frame);
	}
}
