/*
 * Takes the split scan result, with strings[0] as the SN and strings[1] as the key, and binds it
 * to activity.shopId under the fixed device name "ipcamera". The outcome is posted to mMainHandler
 * because it touches views and may finish the activity.
 */
package com.syrovan.yunding.activity.bind;

import android.app.Activity;
import android.widget.Toast;

import com.syrovan.yunding.R;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Binds the scanned "SN:key" on the work thread. On success RESULT_OK closes the screen; on
 * failure scanning starts again.
 */
class BarcodeBindTask implements Runnable{
	final BindByBarcodeActivity activity;
	/**
	 * Must hold at least two elements, because both the SN and the key are read by index.
	 */
	final String[] strings;
	
	BarcodeBindTask(BindByBarcodeActivity activity, String[] strings){
		this.activity = activity;
		this.strings = strings;
	}
	@Override
	public void run() {
		final boolean success = WebServiceConnector.bindDevice(strings[0], strings[1], "ipcamera", activity.shopId);
		activity.mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(success){
					Toast.makeText(activity, "添加设备成功", Toast.LENGTH_SHORT).show();
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}else{
					Toast.makeText(activity, "添加设备失败", Toast.LENGTH_SHORT).show();
					//重新扫描
					if(activity.getHandler() != null){
						activity.getHandler().sendEmptyMessage(R.id.restart_preview);
					}
				}
			}
		});
	}
}
