/*
 * Delete button handler for the AddShopActivity photo; it hands off to a new
 * ShopPhotoResetListener, so both buttons share one clearing path.
 */
package com.syrovan.yunding.activity;

import android.view.View;


/**
 * Deletes the shop photo, as ShopPhotoResetListener puts it back to none.
 */
class ShopPhotoDeleteListener implements View.OnClickListener {
	final AddShopActivity activity;

	ShopPhotoDeleteListener(AddShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ShopPhotoResetListener(activity).onClick(v);
	}
}
