/*
 * The capture handler thread. Once its looper is ready, it raises its own priority, creates
 * capture.handler on that looper, and counts down the latch the VideoCapture constructor waits on.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

class VideoCaptureThread extends HandlerThread {
	final VideoCapture capture;

	VideoCaptureThread(VideoCapture capture, String name) {
		super(name);
		this.capture = capture;
	}

	@Override
	protected void onLooperPrepared() {
		Process.setThreadPriority(-20);

		capture.handler = new Handler();
		capture.latch.countDown();
	}
}
