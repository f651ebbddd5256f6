/*
 * Receives devices from the native LAN search and passes only those with a 13-character SN and a
 * 10-character login key to onDeviceFound; it logs the others and drops them.
 */
package com.syrovan.yunding.activity.bind;

import android.util.Log;

import com.syrovan.api.HMCallback;
import com.syrovan.api.HMDefines;

class LanSearchCallbackImpl implements HMCallback.LanSearchCallback{
	final BindByAudioActivity activity;
	
	LanSearchCallbackImpl(BindByAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLanDeviceFound(int id, HMDefines.LanSearchInfo info) {
		Log.e("open lansearch", "Search lan device, SN:" + info.sn);
		//搜索到局域网设备
		if(info.sn != null && info.loginKey != null && info.sn.length() == 13 && info.loginKey.length() == 10){
			activity.onDeviceFound(info);
		} else {
			Log.e("open lansearch", "Search lan device,sn or key error");
		}
	}

}
