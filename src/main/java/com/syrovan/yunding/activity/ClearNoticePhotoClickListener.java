/*
 * Clears the photo attached to the notice being added. It blanks the preview, deletes the captured
 * file if it is on disk, and hides the delete icon.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

class ClearNoticePhotoClickListener implements View.OnClickListener
{
	final AddNoticeActivity activity;
	
	ClearNoticePhotoClickListener(AddNoticeActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.picView.setImageDrawable(null);
		if (activity.picFile != null && activity.picFile.exists())
		{
			activity.picFile.delete();
			activity.picFile = null;
			// The tag and the file reference are reset only when the file existed; otherwise both
			// stay as they were.
			activity.picView.setTag(null);
		}
		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
	}
}
