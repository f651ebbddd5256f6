/*
 * Switches from manual SN entry to QR scanning, passes SHOP_ID along and finishes this screen, so
 * the scan screen's result goes straight back to the caller.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Intent;
import android.view.View;

/**
 * 改用二维码绑定。The bind result goes on to the screen that opened this one.
 */
class BindBySNBarcodeClickListener implements View.OnClickListener{
	final BindBySNActivity activity;
	
	BindBySNBarcodeClickListener(BindBySNActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BindByBarcodeActivity.class).putExtra("SHOP_ID", activity.shopId)
				.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		activity.finish();
	}
}
