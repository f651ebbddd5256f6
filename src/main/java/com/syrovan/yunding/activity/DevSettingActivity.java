/*
 * Shows one device's details and lets the user rename it. The device is looked up by the DEV_ID
 * and CHANNEL_ID extras, each defaulting to 0, and the screen closes at once if nothing matches. A
 * StorageStatusRunnable runs on a new thread and DeviceNameClickListener handles the commit
 * button.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;

public class DevSettingActivity extends BasicActivity {

	DeviceInfo device;
	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_setting);

		int devId = getIntent().getIntExtra("DEV_ID", 0);
		int channelId = getIntent().getIntExtra("CHANNEL_ID", 0);
		device = DataManager.getInstance().findDeviceByID(devId, channelId);

		if (device == null) {
			finish();
			// The return stops setup so no view is filled from a null device.
			return;
		}

		nameEdit = (EditText) findViewById(R.id.et_name);

		new Thread(new StorageStatusRunnable(this)).start();

		findViewById(R.id.btn_commit).setOnClickListener(new DeviceNameClickListener(this));
		showDevice();
	}

	final void showDevice() {
		// DVS names carry a suffix after '_' that is not shown for editing; a name without one is
		// shown whole
		nameEdit.setText(device.isDVS() && device.Name.contains("_") ? device.Name.subSequence(0, device.Name.indexOf("_")) : device.Name);
		// Puts the cursor at the end of the shown name.
		nameEdit.setSelection(nameEdit.getText().toString().length());
		((TextView) findViewById(R.id.tv_sn)).setText(device.SN);
		((TextView) findViewById(R.id.tv_version)).setText(device.Software);
		((TextView) findViewById(R.id.tv_type)).setText(device.Model);
		// cut the 9-character prefix and the last character off the URI
		((TextView) findViewById(R.id.tv_ip)).setText(TextUtils.isEmpty(device.EthernetURI) ? "" : device.EthernetURI.substring(9, device.EthernetURI.length() - 1));
	}
}
