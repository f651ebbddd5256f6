/*
 * Validates the SN form of BindBySNActivity and binds the device under the typed name. The checks
 * run in order: all three fields filled, then the SN and key lengths, then a name of 3 to 50
 * characters without special characters; the first failure shows a toast and stops. The wait view
 * is shown before the thread starts and hidden on the main looper together with the result.
 */
package com.syrovan.yunding.activity.bind;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.image.StringUtil;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * 提交手工录入的sn、密码和名称。The SN and key must have the lengths LAN search and the QR code
 * accept (13 and 10). The bind runs on a new thread; on success RESULT_OK closes the screen.
 */
class BindBySNSubmitListener implements View.OnClickListener{
	final BindBySNActivity activity;
	
	BindBySNSubmitListener(BindBySNActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String sn = activity.snEdit.getText().toString().trim();
		final String key = activity.keyEdit.getText().toString().trim();
		final String name = activity.nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(sn) || TextUtils.isEmpty(key) || TextUtils.isEmpty(name)){
			Toast.makeText(activity, "请先输入序列号,密码,设备名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a 12-character SN or an 11-character key is rejected here even if the other
		// one is right.
		if(sn.length() != 13 || key.length() != 10){
			Toast.makeText(activity, "序列号为13位,密码为10位", Toast.LENGTH_SHORT).show();
			return;
		}
		// A 2-character name fails here; StringUtil.containsSpecialChar decides what counts as
		// special.
		if(name.length() < 3 || name.length() > 50 || StringUtil.containsSpecialChar(name)){
			Toast.makeText(activity, "设备名称为3-50位非特殊字符", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showWaiteView();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success = WebServiceConnector.bindDevice(sn, key, name, activity.shopId);
				new Handler(activity.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						activity.cancelWaiteView();
						if(success){
							Toast.makeText(activity, "添加设备成功", Toast.LENGTH_SHORT).show();
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						}else{
							Toast.makeText(activity, "添加设备失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
