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
		parent.activity.listView.onRefreshComplete();
		parent.activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		if (reports != null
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
