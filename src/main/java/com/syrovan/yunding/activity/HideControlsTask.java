package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

class HideControlsTask implements Runnable {
	final VideoPatrolOneActivity activity;

	HideControlsTask(VideoPatrolOneActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The removal drops any pending repeat of this task.
		this.activity.findViewById(R.id.ll_op_1).setVisibility(View.GONE);
		activity.mMainHandler.removeCallbacks(activity.hideControlsTask);
	}
}
