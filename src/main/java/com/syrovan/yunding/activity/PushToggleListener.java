/*
 * Mirrors the settings switch onto push delivery: checking it calls PushManager.enable and
 * unchecking it calls PushManager.disable, with no state kept here.
 */
package com.syrovan.yunding.activity;

import android.widget.CompoundButton;

import com.syrovan.yunding.push.PushManager;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	PushToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			PushManager.enable();
			return;
		}
		PushManager.disable();
	}
}
