package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

/**
 * Applies one fetched page of notices on the UI thread.
 */
class ListRefreshTask implements Runnable
{
	final List reports;
	
	final int requestId;
	
	final NoticeLoadRunnable owner;
	
	ListRefreshTask(NoticeLoadRunnable this$1, List list, int p_requestId)
	{
		super();
		owner = this$1;
		reports = list;
		requestId = p_requestId;
	}
	
	@Override
	public void run()
	{
		owner.activity.finishLoading();
		owner.activity.listView.onRefreshComplete();
		owner.activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		// Applied only while owner.page still equals requestSeq and the page is 1 or directly
		// follows loadedPage; stale or skipped pages are dropped.
		if (reports != null && owner.page == owner.activity.requestSeq
			&& (requestId == 1 || requestId == owner.activity.loadedPage + 1))
		{
			owner.activity.loadedPage = requestId;
			// Page 1 replaces the list, later pages append.
			if (owner.activity.loadedPage == 1) owner.activity.notices.clear();
			owner.activity.notices.addAll(reports);
			owner.activity.adapter.notifyDataSetChanged();
		}
		if (reports != null) reports.clear();
	}
}
