/*
 * Opens the Wi-Fi configuration screen only while the phone is on a connected Wi-Fi network and
 * passes SHOP_ID along; otherwise it shows a toast and stays on this screen.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/**
 * 改用wifi（音频）绑定：跳转到wifi配置界面。The bind result goes on to the screen that opened this
 * one.
 */
class BindBySNWifiClickListener implements View.OnClickListener{
	final BindBySNActivity activity;
	
	BindBySNWifiClickListener(BindBySNActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo(TYPE_WIFI) may return null, so both a null result and a disconnected
		// network lead to the toast.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if((info != null) && info.isConnected()){
			activity.startActivity(new Intent(activity, WifiConfActivity.class).putExtra("SHOP_ID", activity.shopId)
					.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
			activity.finish();
		}else{
			Toast.makeText(activity, "请先连接WiFi", Toast.LENGTH_SHORT).show();
		}
	}
}
