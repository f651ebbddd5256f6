package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadAllReports, with true from a() and false from b().
 */
class ReportRefreshListener implements PullToRefreshBase.f<ListView>
{
	final PatrolReportActivity activity;
	
	ReportRefreshListener(PatrolReportActivity this$0)
	{
		super();
		activity = this$0;
	}
	
	@Override
	public void a(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadAllReports(true);
	}
	
	@Override
	public void b(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadAllReports(false);
	}
}
