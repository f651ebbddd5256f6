/*
 * Clears the report photo on PartalDetailActivity. It blanks the preview, deletes imageFile when
 * it exists on disk, and hides the delete icon.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

class ClearPhotoClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	ClearPhotoClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.picView.setImageDrawable(null);
		if (activity.imageFile != null && activity.imageFile.exists())
		{
			activity.imageFile.delete();
			activity.imageFile = null;
			// Clearing the tag matters because SubmitReportTask reuses a non-null tag as an
			// already uploaded photo path.
			activity.picView.setTag(null);
		}
		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
	}
}
