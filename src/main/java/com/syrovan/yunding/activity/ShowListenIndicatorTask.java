/*
 * Main-thread follow-up to starting audio: shows the listening indicator when postStartAudio left
 * isListening true, and a failure toast otherwise.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class ShowListenIndicatorTask implements Runnable {
	final ListenToggleTask task;

	ShowListenIndicatorTask(ListenToggleTask task) {
		this.task = task;
	}

	public void run() {
		if (task.activity.currentDevice.isListening)
			task.activity.gvListening.setVisibility(View.VISIBLE);
		else
			Toast.makeText(task.activity, "监听失败", Toast.LENGTH_SHORT)
					.show();
	}
}
