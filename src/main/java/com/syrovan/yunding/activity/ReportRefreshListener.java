package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadReports, with true from a() and false from b().
 */
class ReportRefreshListener implements PullToRefreshBase.f<ListView>
{
	final PatrolReportActivity activity;
	
	ReportRefreshListener(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadReports(true);
	}
	
	@Override
	public void b(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadReports(false);
	}
}
