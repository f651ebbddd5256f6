/*
 * Opens the barcode screen for the same shop id, then releases the sound pool and any open LAN
 * search before closing the audio-binding screen.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Intent;
import android.view.View;

class BarcodeClickListener implements View.OnClickListener{
	final BindByAudioActivity activity;
	
	BarcodeClickListener(BindByAudioActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到二维码添加设备界面
		activity.startActivity(new Intent().setClass(activity, BindByBarcodeActivity.class).putExtra("SHOP_ID", activity.shopId));
		// 释放资源
		activity.soundPool.release();
		// A zero id means no search is open; clearing it after closing stops later cleanup from
		// closing the same id again.
		if(activity.lanSearchId != 0){
			activity.jniInterface.closeLanSearch(activity.lanSearchId);
			activity.lanSearchId = 0;
		}
		// 关闭当前界面
		activity.finish();
	}
}
