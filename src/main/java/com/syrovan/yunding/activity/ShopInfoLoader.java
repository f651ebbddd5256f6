/*
 * Fetches the shop details for the group's ID and stores them on the activity, then hands over to
 * ShopInfoUpdater on the UI thread.
 */
package com.syrovan.yunding.activity;

class ShopInfoLoader implements Runnable {
	final ShopInfoActivity activity;

	ShopInfoLoader(ShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.groupInfoDetail = com.syrovan.yunding.net.WebServiceConnector
				.getShopInfo(this.activity.groupInfo.ID);
		activity.runOnUiThread(new ShopInfoUpdater(this));
	}
}
