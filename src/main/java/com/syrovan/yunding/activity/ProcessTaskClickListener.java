package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.model.PatrolReportInfo;

class ProcessTaskClickListener implements View.OnClickListener
{
	final GroupInfo group;
	
	final PatrolReportInfo report;
	
	final PatrolTaskActivity.ReportAdapter outer;
	
	ProcessTaskClickListener(PatrolTaskActivity.ReportAdapter this$1, PatrolReportInfo p_report,
		GroupInfo p_group)
	{
		super();
		outer = this$1;
		report = p_report;
		group = p_group;
	}
	
	@Override
	public void onClick(View v)
	{
		// The waiting view shown here is hidden by ProcessTaskResultRunnable once the call
		// returns.
		outer.activity.showWaiteView();
		new Thread(new ProcessTaskRunnable(ProcessTaskClickListener.this)).start();
	}
}
