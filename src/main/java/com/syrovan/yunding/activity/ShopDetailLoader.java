/*
 * Runnable that loads the shop detail for the group of VideoPatrolFourActivity through
 * WebServiceConnector.getShopInfo and keeps it in activity.shopDetail.
 */
package com.syrovan.yunding.activity;

class ShopDetailLoader implements Runnable {
	final VideoPatrolFourActivity activity;

	ShopDetailLoader(VideoPatrolFourActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stores the result, null on failure, without notifying the UI.
		activity.shopDetail = com.syrovan.yunding.net.WebServiceConnector
				.getShopInfo(activity.group.ID);
	}
}
