package com.syrovan.yunding.activity;

import android.view.View;

class ShowImage0ClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ShowImage0ClickListener(PartalDetailActivity this$0)
	{
		super();
		activity = this$0;
	}
	
	@Override
	public void onClick(View v)
	{
		// Opens the image pager at index 0 of reportInfo.Images.
		ImagePagerActivity.start(activity, 0, activity.reportInfo.Images, activity.isOwner);
	}
}
