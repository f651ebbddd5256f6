package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadData, with true from onPullDownToRefresh and false from
 * onPullUpToRefresh.
 */
class TaskRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final PatrolTaskActivity activity;
	
	TaskRefreshListener(PatrolTaskActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadData(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadData(false);
	}
}
