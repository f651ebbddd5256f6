package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

class LoadReportsUiUpdate implements Runnable
{
	final LoadReportsTask parent;
	
	final List reports;
	
	final int requestId;
	
	LoadReportsUiUpdate(LoadReportsTask parent, List list, int requestId)
	{
		super();
		this.parent = parent;
		reports = list;
		this.requestId = requestId;
	}
	
	@Override
	public void run()
	{
		parent.activity.cancelWaiteView();
		parent.activity.listView.m();
		parent.activity.listView.d().a("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		// Needs parent.requestId to still equal requestSeq and the page to be 1 or follow
		// unusedCounter; otherwise the result is dropped.
		if (reports != null && parent.requestId == parent.activity.requestSeq
			&& (requestId == 1 || requestId == parent.activity.unusedCounter + 1))
		{
			parent.activity.unusedCounter = requestId;
			// Page 1 replaces the list, later pages append.
			if (parent.activity.unusedCounter == 1) parent.activity.allReports.clear();
			parent.activity.allReports.addAll(reports);
			parent.activity.adapter.notifyDataSetChanged();
		}
		if (reports != null) reports.clear();
	}
}
