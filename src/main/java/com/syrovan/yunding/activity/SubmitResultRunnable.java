/*
 * Reports the submit outcome on the main thread. A value of 1 shows success, sets RESULT_OK and
 * finishes the activity; null or any other value shows failure and only dismisses the wait view.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.widget.Toast;

import com.syrovan.yunding.net.ValueLabelBean;

class SubmitResultRunnable implements Runnable
{
	final SubmitReportTask task;
	
	final ValueLabelBean result;
	
	SubmitResultRunnable(SubmitReportTask task, ValueLabelBean result)
	{
		super();
		this.task = task;
		this.result = result;
	}
	
	@Override
	public void run()
	{
		if (result != null && result.getValue() == 1)
		{
			Toast.makeText(task.activity, "提交成功", Toast.LENGTH_SHORT).show();
			task.activity.setResult(Activity.RESULT_OK);
			task.activity.finish();
		}
		else
		{
			Toast.makeText(task.activity, "提交失败", Toast.LENGTH_SHORT).show();
			task.activity.cancelWaiteView();
		}
	}
}
