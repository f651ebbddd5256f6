/*
 * Main-thread follow-up to stopping audio in ListenToggleTask: on success it hides the listening
 * indicator, and on failure it shows a short toast.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class ListenStopResultTask implements Runnable {
	final ListenToggleTask task;
	final boolean success;

	ListenStopResultTask(ListenToggleTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	public void run() {
		if (success)
			task.activity.gvListening.setVisibility(View.GONE);
		else
			Toast.makeText(task.activity, "关闭监听失败",
					Toast.LENGTH_SHORT).show();
	}
}
