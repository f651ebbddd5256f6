/*
 * Opens ImagePagerActivity on the report's images at index 0, passing isOwner through unchanged.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class ShowImage0ClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ShowImage0ClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ImagePagerActivity.start(activity, 0, activity.reportInfo.Images, activity.isOwner);
	}
}
