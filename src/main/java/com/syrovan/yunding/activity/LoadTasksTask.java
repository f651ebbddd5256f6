/*
 * Fetches one page of patrol tasks on a worker thread and hands the list to LoadTasksUiUpdate on
 * the UI thread. Unlike LoadReportsTask, it passes 0 for the status and 1 as the last argument.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.List;

class LoadTasksTask implements Runnable
{
	final PatrolTaskActivity activity;
	
	final boolean refresh;
	
	final int requestId;
	
	LoadTasksTask(PatrolTaskActivity activity, boolean refresh, int requestId)
	{
		super();
		this.activity = activity;
		this.refresh = refresh;
		this.requestId = requestId;
	}
	
	@Override
	public void run()
	{
		int page;
		if (refresh)
			page = 1;
		else
			page = activity.pageIndex + 1;
		final List<PatrolReportInfo> reports = WebServiceConnector.getPatrolReports(activity.startTime,
			activity.endTime, 0, page, 1);
		// requestId travels with the result so that the UI side can tell whether a newer load
		// started in the meantime.
		activity.runOnUiThread(new LoadTasksUiUpdate(LoadTasksTask.this, reports, page));
	}
}
