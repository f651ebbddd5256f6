package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both callbacks go to loadData, with true from a() and false from b().
 */
class TaskRefreshListener implements PullToRefreshBase.f<ListView>
{
	final PatrolTaskActivity activity;
	
	TaskRefreshListener(PatrolTaskActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadData(true);
	}
	
	@Override
	public void b(PullToRefreshBase<ListView> refreshview)
	{
		activity.loadData(false);
	}
}
