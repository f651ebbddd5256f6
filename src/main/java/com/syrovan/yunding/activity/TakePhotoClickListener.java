/*
 * Starts a camera capture for the report. It first discards any earlier photo the same way
 * ClearPhotoClickListener does. It then names a new timestamped JPEG under Constants.IMAGE_DIR on
 * external storage and hands it to PhotoPicker.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PhotoPicker;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	TakePhotoClickListener(PartalDetailActivity activity)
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
			activity.picView.setTag(null);
		}
		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
		// After the cleanup above, imageFile is either null or names an absent file, so this check
		// always passes. Each tap therefore gets a fresh name made of IMAGE_DIR, the current
		// milliseconds and ".jpg".
		if (activity.imageFile == null || !activity.imageFile.exists())
		{
			activity.imageFile = new File(Environment.getExternalStorageDirectory(),
				Constants.IMAGE_DIR + System.currentTimeMillis() + ".jpg");
		}
		PhotoPicker.takePhoto(activity, activity.imageFile, false);
	}
}
