/*
 * Applies one fetched page of patrol reports on the UI thread after LoadReportsTask returns. In
 * every case it ends the wait view and the pull-to-refresh and stamps the update time. It then
 * merges the page into allReports only if it is still current, and finally empties the received
 * list.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

class LoadReportsUiUpdate implements Runnable
{
	final LoadReportsTask parent;
	
	final List reports;
	
	final int page;
	
	LoadReportsUiUpdate(LoadReportsTask parent, List reports, int page)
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
		// Needs parent.requestId to still equal requestSeq and the page to be 1 or follow
		// pageIndex; otherwise the result is dropped.
		if (reports != null && parent.requestId == parent.activity.requestSeq
			&& (page == 1 || page == parent.activity.pageIndex + 1))
		{
			parent.activity.pageIndex = page;
			// Page 1 replaces the whole list, so a refresh after three loaded pages leaves only
			// the new rows; any later page is appended.
			if (parent.activity.pageIndex == 1) parent.activity.allReports.clear();
			parent.activity.allReports.addAll(reports);
			parent.activity.adapter.notifyDataSetChanged();
		}
		if (reports != null) reports.clear();
	}
}
