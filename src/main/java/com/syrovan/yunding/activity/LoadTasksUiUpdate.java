package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

class LoadTasksUiUpdate implements Runnable
{
	final LoadTasksTask parent;
	
	final List reports;
	
	final int requestId;
	
	LoadTasksUiUpdate(LoadTasksTask this$1, List list, int p_requestId)
	{
		super();
		parent = this$1;
		reports = list;
		requestId = p_requestId;
	}
	
	@Override
	public void run()
	{
		parent.activity.cancelWaiteView();
		parent.activity.listView.m();
		parent.activity.listView.d().a("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		// Unlike the reports list, an empty page is also ignored, so a refresh returning nothing
		// keeps the old list.
		if (reports != null && reports.size() != 0
			&& parent.requestId == parent.activity.loadSequence
			&& (requestId == 1 || requestId == parent.activity.pageIndex + 1))
		{
			parent.activity.pageIndex = requestId;
			// Page 1 replaces the list, later pages append.
			if (parent.activity.pageIndex == 1) parent.activity.allReports.clear();
			parent.activity.allReports.addAll(reports);
			parent.activity.adapter.notifyDataSetChanged();
		}
		if (reports != null) reports.clear();
	}
}
