/*
 * Shows the outcome of a task submission on the UI thread, dismissing the wait view first in every
 * case.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.yunding.net.ValueLabelBean;

class ProcessTaskResultRunnable implements Runnable
{
	final ProcessTaskRunnable parent;
	
	final ValueLabelBean result;
	
	ProcessTaskResultRunnable(ProcessTaskRunnable parent, ValueLabelBean result)
	{
		super();
		this.parent = parent;
		this.result = result;
	}
	
	@Override
	public void run()
	{
		parent.parent.outer.activity.cancelWaiteView();
		// A value of 1 counts as success, and the handled report is then removed from allReports
		// so it leaves the list. A null result or any other value shows failure and keeps the
		// report.
		if (result != null && result.getValue() == 1)
		{
			Toast.makeText(parent.parent.outer.activity, "提交成功", Toast.LENGTH_SHORT).show();
			parent.parent.outer.activity.allReports.remove(parent.parent.report);
			parent.parent.outer.activity.adapter.notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(parent.parent.outer.activity, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
