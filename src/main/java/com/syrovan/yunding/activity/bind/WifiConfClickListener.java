/*
 * Reads the SSID label, password and no-password box of WifiConfActivity, requires a password
 * unless the box is ticked, and stores all three in preferences before opening BindByAudioActivity
 * with SHOP_ID and wifiInfo. This screen then finishes, so the forwarded result reaches the
 * original caller.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.image.PreferenceUtil;

/**
 * 下一步：保存wifi配置并跳转到音频绑定。wifiInfo, the settings the sound carries, is the SSID and
 * the password (empty when the network has none) on two lines. The bind result goes on to the
 * screen that opened this one.
 */
class WifiConfClickListener implements View.OnClickListener{
	final WifiConfActivity activity;
	
	WifiConfClickListener(WifiConfActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String ssid = activity.currentWifiText.getText().toString();
		String pwd = activity.passwordEdit.getText().toString();
		boolean noPwd = activity.noPasswordCheck.isChecked();
		if(!noPwd && TextUtils.isEmpty(pwd)){
			Toast.makeText(activity, "请输入WiFi密码", Toast.LENGTH_SHORT).show();
			return;
		}
		//保存wifi配置
		PreferenceUtil.putString(WifiConfActivity.PREF_KEY_SSID, ssid);
		// The typed password is saved even when noPwd is set; only wifiInfo leaves it out.
		PreferenceUtil.putString(WifiConfActivity.PREF_KEY_PWD, pwd);
		PreferenceUtil.putBoolean(WifiConfActivity.PREF_KEY_NO_PWD, noPwd);
		
		// For the SSID "Home" and the password "abc", wifiInfo is "Home\nabc"; with the
		// no-password box ticked it is "Home\n".
		String wifiInfo = ssid + "\n" + (noPwd ? "" : pwd);
		activity.startActivity(new Intent(activity, BindByAudioActivity.class).putExtra("SHOP_ID", activity.shopId)
				.putExtra("wifiInfo", wifiInfo).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		activity.finish();
	}
}
