/*
 * Connects the report list's pull gestures to PatrolReportActivity.loadReports. Pulling down
 * refreshes the list and pulling up loads more.
 */
package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadReports, with true from onPullDownToRefresh and false from
 * onPullUpToRefresh.
 */
class ReportRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final PatrolReportActivity activity;
	
	ReportRefreshListener(PatrolReportActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadReports(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadReports(false);
	}
}
