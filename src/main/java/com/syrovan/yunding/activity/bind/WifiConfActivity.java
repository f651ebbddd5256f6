/*
 * Collects the Wi-Fi password for audio binding. It needs a shop id and a Wi-Fi connection, and it
 * shows a toast and closes if Wi-Fi is missing. It shows the current SSID without surrounding
 * quotes and fills in the saved password and no-password flag when they were saved for that same
 * SSID. The next button is handled by WifiConfClickListener.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PreferenceUtil;

/**
 * 绑定设备wifi配置
 * 
 */
public class WifiConfActivity extends BasicActivity{
	/**
	 * Preference keys for the last SSID, its password and the no-password flag; onCreate reads
	 * them to fill in the form.
	 */
	protected static final String PREF_KEY_SSID = "WifiConfActivity_ssid";
	protected static final String PREF_KEY_PWD = "WifiConfActivity_pwd";
	protected static final String PREF_KEY_NO_PWD = "WifiConfActivity_no_pwd";
	int shopId;
	TextView currentWifiText;
	EditText passwordEdit;
	CheckBox noPasswordCheck;

	/**
	 * （配置wifi） onCreat
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动wifi配置的页面
		shopId = getIntent().getIntExtra("SHOP_ID", 0);
		
		// finish() does not return, so without a shop id the layout and the Wi-Fi check below
		// still run.
		if (shopId == 0) {
			finish();
		} 
		setContentView(R.layout.activity_bind_wifi);
		currentWifiText = (TextView)findViewById(R.id.currentwifi);
		passwordEdit = (EditText)findViewById(R.id.edt_wifi_pass);
		noPasswordCheck = (CheckBox)findViewById(R.id.wifi_empty_pass);
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifiConnected = (info != null) && info.isConnected();
		if (!wifiConnected) {
			Toast.makeText(this, "请先连接WiFi", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			//wifi管理者
			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);			
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// The SSID can be missing from the connection info, and then the name, saved values
			// and next button are all skipped.
			if(wifiInfo != null && wifiInfo.getSSID() != null){
				String ssid = wifiInfo.getSSID();
				// Android can report the SSID wrapped in double quotes; one quote is removed from
				// each end, so "Home" in quotes becomes Home.
				if(ssid.startsWith("\"")){
					ssid = ssid.substring(1);
				}
				if(ssid.endsWith("\"")){
					ssid = ssid.substring(0, ssid.length() - 1);
				}
				currentWifiText.setText(ssid);
				
				// The saved values are restored only when the stored SSID is the current one.
				if(PreferenceUtil.getString(PREF_KEY_SSID, "").equals(ssid)){
					passwordEdit.setText(PreferenceUtil.getString(PREF_KEY_PWD, ""));
					// Places the cursor after the restored password so that the user can edit it
					// at the end.
					passwordEdit.setSelection(passwordEdit.getText().toString().length());
					noPasswordCheck.setChecked(PreferenceUtil.getBoolean(PREF_KEY_NO_PWD, false));
				}
			}
			
			//下一步
			findViewById(R.id.bind_audio_next).setOnClickListener(new WifiConfClickListener(this));
		}
	}

}
