package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.AppUtils;

import java.util.List;

/**
 * Applies one fetched page of notices on the UI thread.
 */
class ListRefreshTask implements Runnable
{
	final List messages;
	
	final int page;
	
	final NoticeLoadRunnable owner;
	
	ListRefreshTask(NoticeLoadRunnable owner, List messages, int page)
	{
		super();
		this.owner = owner;
		this.messages = messages;
		this.page = page;
	}
	
	@Override
	public void run()
	{
		owner.activity.finishLoading();
		owner.activity.listView.onRefreshComplete();
		owner.activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于："
			+ AppUtils.formatDateTime(System.currentTimeMillis()));
		// Applied only while this is still the latest request and the page is 1 or directly
		// follows loadedPage; stale or skipped pages are dropped.
		if (messages != null && owner.requestSeq == owner.activity.requestSeq
			&& (page == 1 || page == owner.activity.loadedPage + 1))
		{
			owner.activity.loadedPage = page;
			// Page 1 replaces the list, later pages append.
			if (owner.activity.loadedPage == 1) owner.activity.notices.clear();
			owner.activity.notices.addAll(messages);
			owner.activity.adapter.notifyDataSetChanged();
		}
		if (messages != null) messages.clear();
	}
}
