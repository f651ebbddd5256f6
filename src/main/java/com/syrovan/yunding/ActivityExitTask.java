/*
 * Runnable posted onto an activity's work thread that quits that thread's looper and then
 * interrupts the thread.
 */
package com.syrovan.yunding;

/**
 * 退出线程任务
 */
class ActivityExitTask implements Runnable {

	final BasicActivity activity;
	
	ActivityExitTask(BasicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.mWorkHandler.getLooper().quit();
		activity.mWorkThread.interrupt();
	}
}
