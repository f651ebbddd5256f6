package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.PatrolReportInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.List;

/**
 * Fetches one page off the UI thread and hands it, with its page number, to LoadReportsUiUpdate.
 */
class LoadReportsTask implements Runnable
{
	final PatrolReportActivity activity;
	
	final boolean refresh;
	
	final int requestId;
	
	LoadReportsTask(PatrolReportActivity activity, boolean refresh, int requestId)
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
		// A refresh always asks for page 1; otherwise it asks for the page after pageIndex,
		// e.g. 3 when 2 are loaded.
		if (refresh)
			page = 1;
		else
			page = activity.pageIndex + 1;
		final List<PatrolReportInfo> reports = WebServiceConnector.getPatrolReports(activity.startTime,
			activity.endTime, activity.statusCode(activity.statusFilter), page, 0);
		activity.runOnUiThread(new LoadReportsUiUpdate(LoadReportsTask.this, reports, page));
	}
}
