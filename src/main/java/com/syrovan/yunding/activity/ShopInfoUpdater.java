/*
 * Runs on the UI thread after ShopInfoLoader and clears the wait view. It then fills the six text
 * fields from groupInfoDetail, returning early. When the fetch returned null, it instead shows a
 * toast and leaves the fields untouched.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class ShopInfoUpdater implements Runnable {
	final ShopInfoLoader loader;

	ShopInfoUpdater(ShopInfoLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.cancelWaiteView();
		if (loader.activity.groupInfoDetail != null) {
			this.loader.activity.noText
					.setText(loader.activity.groupInfoDetail.ShopNo);
			this.loader.activity.typeText
					.setText(loader.activity.groupInfoDetail.ShopType);
			this.loader.activity.addressText
					.setText(loader.activity.groupInfoDetail.Address);
			this.loader.activity.telText
					.setText(loader.activity.groupInfoDetail.Phone);
			this.loader.activity.timeText
					.setText(loader.activity.groupInfoDetail.OpenTime);
			this.loader.activity.areaText
					.setText(loader.activity.groupInfoDetail.Area);
			return;
		}
		Toast.makeText(loader.activity, "无法获取门店信息", Toast.LENGTH_SHORT)
				.show();
	}
}
