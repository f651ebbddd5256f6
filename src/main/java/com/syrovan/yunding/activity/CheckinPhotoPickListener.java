/*
 * Handles the check-in photo button and leaves the new photo's file in activity.photoFile, where
 * the activity reads it back after the camera returns.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.PhotoPicker;

import java.io.File;

// 拍照: drops any earlier photo, then starts the camera alone (request 9999, the only code
// CheckinActivity.onActivityResult handles) into a new timestamped jpg.
class CheckinPhotoPickListener implements View.OnClickListener {
	final CheckinActivity activity;

	CheckinPhotoPickListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Running CheckinClearPhotoListener clears the earlier photo the same way its own button
		// does, before photoFile is replaced.
		new CheckinClearPhotoListener(activity).onClick(v);
		activity.photoFile = new File(Environment.getExternalStorageDirectory(),
				Constants.IMAGE_DIR + System.currentTimeMillis() + ".jpg");
		PhotoPicker.takePhoto(activity, activity.photoFile, true);
	}
}
