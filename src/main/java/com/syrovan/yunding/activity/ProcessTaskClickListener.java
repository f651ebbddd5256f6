/*
 * Handles the tap that marks a task as checked. It shows the waiting view and then starts
 * ProcessTaskRunnable on a new thread, which submits the report and reports back on the UI thread.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolReportInfo;

class ProcessTaskClickListener implements View.OnClickListener
{
	final GroupInfo group;
	
	final PatrolReportInfo report;
	
	final PatrolTaskActivity.ReportAdapter outer;
	
	ProcessTaskClickListener(PatrolTaskActivity.ReportAdapter outer, PatrolReportInfo report,
		GroupInfo group)
	{
		super();
		this.outer = outer;
		this.report = report;
		this.group = group;
	}
	
	@Override
	public void onClick(View v)
	{
		outer.activity.showWaiteView();
		new Thread(new ProcessTaskRunnable(ProcessTaskClickListener.this)).start();
	}
}
