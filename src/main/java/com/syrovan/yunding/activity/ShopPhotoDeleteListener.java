package com.syrovan.yunding.activity;

import android.view.View;

import com.syrovan.yunding.R;

/**
 * Deletes the shop photo: the image is cleared, the file removed and the delete button hidden.
 */
class ShopPhotoDeleteListener implements View.OnClickListener {
	final AddShopActivity activity;

	ShopPhotoDeleteListener(AddShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picView.setImageDrawable(null);
		if (activity.photoFile != null && activity.photoFile.exists()) {
			activity.photoFile.delete();
			activity.photoFile = null;
		}
		activity.findViewById(R.id.iv_del).setVisibility(View.GONE);
	}
}
