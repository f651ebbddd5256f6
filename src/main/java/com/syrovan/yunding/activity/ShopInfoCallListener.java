/*
 * Starts a phone call to the shop's number once its details are loaded. It does nothing while
 * groupInfoDetail is null or its Phone is null or empty.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class ShopInfoCallListener implements View.OnClickListener {
	final ShopInfoActivity activity;

	ShopInfoCallListener(ShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.groupInfoDetail == null)
			return;
		if (TextUtils.isEmpty(this.activity.groupInfoDetail.Phone)) {
			return;
		}
		this.activity.startActivity(new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + this.activity.groupInfoDetail.Phone)));
	}
}
