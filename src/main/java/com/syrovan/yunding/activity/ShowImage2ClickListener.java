/*
 * Opens ImagePagerActivity on the report's images starting at index 2, passing isOwner through
 * unchanged.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class ShowImage2ClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ShowImage2ClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ImagePagerActivity.start(activity, 2, activity.reportInfo.Images, activity.isOwner);
	}
}
