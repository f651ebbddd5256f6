/*
 * Posted by BasicFragment.onDestroy; on the work thread it quits the looper and interrupts the
 * thread.
 */
package com.syrovan.yunding;

/**
 * 退出线程任务
 */
class FragmentExitTask implements Runnable {

	final BasicFragment fragment;
	
	FragmentExitTask(BasicFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.workHandler.getLooper().quit();
		fragment.workThread.interrupt();
	}
}
