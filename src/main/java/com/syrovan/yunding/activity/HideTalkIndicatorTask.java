/*
 * Posted to the main thread after a stop-talk attempt, it hides the talking indicator only when
 * that stop succeeded.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class HideTalkIndicatorTask implements Runnable {
	final ListenToggleTask task;
	final boolean success;

	HideTalkIndicatorTask(ListenToggleTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	public void run() {
		if (success)
			task.activity.gvTalking.setVisibility(View.GONE);
	}
}
