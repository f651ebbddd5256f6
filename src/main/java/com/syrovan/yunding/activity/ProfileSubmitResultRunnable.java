/*
 * Reports the profile submit outcome on the main thread after ProfileSubmitTask. The wait view is
 * cleared first in every case. A null result gives a network failure toast, a value other than 1
 * gives a failure toast with the server label when present, and 1 closes the screen.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class ProfileSubmitResultRunnable implements Runnable {
	final ProfileSubmitTask task;
	final com.syrovan.yunding.net.ValueLabelBean result;

	ProfileSubmitResultRunnable(ProfileSubmitTask task, com.syrovan.yunding.net.ValueLabelBean result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.listener.activity.cancelWaiteView();
		if (result == null) {
			Toast.makeText(task.listener.activity, "提交失败,请检查网络!",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.getValue() != 1) {
			Toast.makeText(
					task.listener.activity,
					"提交失败"
							+ (result.getLabel() != null ? ":"
									+ result.getLabel() : ""),
					Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(task.listener.activity, "提交成功",
				Toast.LENGTH_LONG).show();
		task.listener.activity.finish();
	}
}
