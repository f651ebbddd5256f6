/*
 * Opens the device settings screen for one row of DeviceListAdapter, but only when DataManager
 * reports the device-management power; without it a toast is shown and nothing else happens.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.view.View;

import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;

class DeviceSettingClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;
	final int position;

	DeviceSettingClickListener(DeviceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!DataManager.getInstance().hasPower(
				DataManager.PowerType.Mod_DeviceManage)) {
			ToastUtil.show("你没有权限");
			return;
		}
		// The channel id and device ID are looked up in mDevList by position at click time, so
		// they come from the list as it is then.
		this.adapter.activity
				.startActivity(new Intent(this.adapter.activity,
						DevSettingActivity.class)
						.putExtra(
								"CHANNEL_ID",
								this.adapter.activity.group.mDevList.get(this.position).channelid)
						.putExtra(
								"DEV_ID",
								this.adapter.activity.group.mDevList.get(this.position).ID));
	}
}
