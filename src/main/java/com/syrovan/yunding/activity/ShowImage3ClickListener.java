/*
 * Opens ImagePagerActivity on the report's images starting at index 3, passing isOwner through
 * unchanged.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class ShowImage3ClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ShowImage3ClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		ImagePagerActivity.start(activity, 3, activity.reportInfo.Images, activity.isOwner);
	}
}
