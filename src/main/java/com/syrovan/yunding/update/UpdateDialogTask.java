/*
 * Runs on the UI thread and shows a cancelable dialog whose title carries info.password and whose
 * message is info.path with spaces stripped; the download listener reads activity and info from
 * this task.
 */
package com.syrovan.yunding.update;

import android.app.Activity;
import android.app.AlertDialog;

import com.syrovan.yunding.net.ConnectionInfo;

class UpdateDialogTask implements Runnable {

	final UpdateCheckTask parent;
	final Activity activity;
	final ConnectionInfo info;

	UpdateDialogTask(UpdateCheckTask parent, Activity activity,
			ConnectionInfo info) {
		this.parent = parent;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("检测到新版本(" + info.password + ")")
				.setMessage(info.path.replace(" ", "")).setCancelable(true)
				.setPositiveButton("下载更新", new DownloadClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
	}
	
}
