/*
 * Runs on a BasicFragmentActivity's work thread: it quits that thread's looper, ending its loop,
 * and then interrupts the thread.
 */
package com.syrovan.yunding;

/**
 * 退出线程任务
 */
class FragmentActivityExitTask implements Runnable {

	final BasicFragmentActivity activity;
	
	FragmentActivityExitTask(BasicFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.mWorkHandler.getLooper().quit();
		activity.mWorkThread.interrupt();
	}
}
