package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;

class HideControlsTask implements Runnable {
	final VideoPatrolOneActivity activity;

	HideControlsTask(VideoPatrolOneActivity a) {
		activity = a;
	}

	public void run() {
		// 8 is View.GONE; the removal drops any pending repeat of this task.
		this.activity.findViewById(R.id.ll_op_1).setVisibility(8);
		activity.mMainHandler.removeCallbacks(activity.hideControlsTask);
	}
}
