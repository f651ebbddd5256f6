/*
 * Runs on the main thread with a BindCheckTask result: success shows the done view and sets
 * RESULT_OK for the caller, and failure shows a toast and lets the activity try the next device
 * found.
 */
package com.syrovan.yunding.activity.bind;

import android.app.Activity;
import android.widget.Toast;

class BindResultPoster implements Runnable{
	final BindCheckTask task;
	final boolean success;
	
	BindResultPoster(BindCheckTask task, boolean success){
		this.task = task;
		this.success = success;
	}
	@Override
	public void run() {
		if(success){
			task.activity.showAddSuccess();
			task.activity.setResult(Activity.RESULT_OK);
			Toast.makeText(task.activity, "添加设备成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(task.activity, "添加设备失败", Toast.LENGTH_SHORT).show();
			task.activity.onAddFailed();
		}
	}	
}
