/*
 * Camera button handler for AddShopActivity; it only prepares the target file and starts capture,
 * and leaves display and cropping to the activity's result handling.
 */
package com.syrovan.yunding.activity;

import android.os.Environment;
import android.view.View;

import com.syrovan.yunding.Constants;
import com.syrovan.yunding.image.PhotoPicker;

import java.io.File;

/**
 * Takes the shop photo with the camera into photoFile; the result comes back to
 * AddShopActivity.onActivityResult as 9999 (then cropped) or 9998.
 */
class ShopPhotoPickListener implements View.OnClickListener {
	final AddShopActivity activity;

	ShopPhotoPickListener(AddShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An existing file is reused, otherwise a new one named by the current time is made.
		if (activity.photoFile == null || !activity.photoFile.exists()) {
			// Named by the millisecond clock under Constants.IMAGE_DIR on external storage, so
			// each new photo gets its own name.
			activity.photoFile = new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_DIR
					+ System.currentTimeMillis() + ".jpg");
		}
		PhotoPicker.captureImage(activity, activity.photoFile, true);
	}
}
