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
	public void onLanDeviceFound(int id, HMDefines.LanSearchInfo com) {
		Log.e("open lansearch", "Search lan device, SN:" + com.sn);
		//搜索到局域网设备
		if(com.sn != null && com.loginKey != null && com.sn.length() == 13 && com.loginKey.length() == 10){
			activity.onDeviceFound(com);
		} else {
			Log.e("open lansearch", "Search lan device,sn or key error");
		}
	}

}
