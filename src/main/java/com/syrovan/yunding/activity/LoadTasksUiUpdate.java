/*
 * Merges one fetched page of tasks into PatrolTaskActivity.allReports on the UI thread. Before
 * that, it always stops the wait view and the pull-to-refresh and updates the time label.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

class LoadTasksUiUpdate implements Runnable
{
	final LoadTasksTask parent;
	
	final List reports;
	
	final int page;
	
	LoadTasksUiUpdate(LoadTasksTask parent, List reports, int page)
	{
		super();
		this.parent = parent;
		this.reports = reports;
		this.page = page;
	}
	
	@Override
	public void run()
	{
		parent.activity.cancelWaiteView();
		parent.activity.listView.onRefreshComplete();
		parent.activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		// The page is kept only while requestId still equals loadSequence and the page is 1 or
		// pageIndex + 1. For example, with pageIndex 2 a page 3 applies, but a late page 2 is
		// dropped.
		if (reports != null
			&& parent.requestId == parent.activity.loadSequence
			&& (page == 1 || page == parent.activity.pageIndex + 1))
		{
			parent.activity.pageIndex = page;
			if (parent.activity.pageIndex == 1) parent.activity.allReports.clear();
			parent.activity.allReports.addAll(reports);
			parent.activity.adapter.notifyDataSetChanged();
		}
		if (reports != null) reports.clear();
	}
}
