/*
 * Runs on the main thread after an image upload in SubmitReportTask fails; it shows a long toast
 * and dismisses the waiting view.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class ImageUploadFailedRunnable implements Runnable
{
	final SubmitReportTask task;
	
	ImageUploadFailedRunnable(SubmitReportTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public void run()
	{
		Toast.makeText(task.activity, "图片上传失败，请重新发送", Toast.LENGTH_LONG).show();
		task.activity.cancelWaiteView();
	}
}
