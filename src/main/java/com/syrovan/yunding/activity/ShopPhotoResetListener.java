/*
 * Also run by ShopPhotoDeleteListener to undo a photo taken in AddShopActivity.
 */
package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

/**
 * Puts the photo back to none: the image is cleared, the file removed and the delete button hidden.
 */
class ShopPhotoResetListener implements View.OnClickListener {
	final AddShopActivity activity;

	ShopPhotoResetListener(AddShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picView.setImageDrawable(null);
		// photoFile is set to null only when the file existed; a missing file leaves the reference
		// in place, which ShopAddTask's exists() check also treats as no photo.
		if (activity.photoFile != null && activity.photoFile.exists()) {
			activity.photoFile.delete();
			activity.photoFile = null;
		}
		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
	}
}
