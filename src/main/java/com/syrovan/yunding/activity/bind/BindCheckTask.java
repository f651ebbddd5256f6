/*
 * Runs on the worker handler and registers the current found device's SN and login key with the
 * web service as "ipcamera" under the shop, then posts the result to the main handler.
 */
package com.syrovan.yunding.activity.bind;

import com.syrovan.yunding.net.WebServiceConnector;

class BindCheckTask implements Runnable{
	final BindByAudioActivity activity;
	
	BindCheckTask(BindByAudioActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		boolean success = WebServiceConnector.bindDevice(activity.foundDevice.sn, activity.foundDevice.loginKey, "ipcamera", activity.shopId);
		activity.mMainHandler.post(new BindResultPoster(this, success));
	}
}
