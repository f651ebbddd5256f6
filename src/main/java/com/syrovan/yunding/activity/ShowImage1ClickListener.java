/*
 * Opens ImagePagerActivity on the report's images starting at index 1, passing isOwner through
 * unchanged.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class ShowImage1ClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ShowImage1ClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ImagePagerActivity.start(activity, 1, activity.reportInfo.Images, activity.isOwner);
	}
}
