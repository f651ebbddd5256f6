/*
 * Saves one profile field edited in UpdateProfileActivity. profileType picks whether the nickname,
 * department or position receives the trimmed input. Then the wait view is shown and
 * ProfileSubmitTask sends all three values on a new thread.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class ProfileSaveListener implements View.OnClickListener {
	final UpdateProfileActivity activity;

	ProfileSaveListener(UpdateProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String inputStr = this.activity.inputEdit.getText().toString().trim();
		// Blank or whitespace-only input is rejected before any field changes.
		if (inputStr.length() <= 0) {
			Toast.makeText(this.activity, "请先输入", Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.activity.profileType.equals("name")) {
			this.activity.nickName = inputStr;
		} else if (this.activity.profileType.equals("dempartment"))
			this.activity.department = inputStr;
		else if (this.activity.profileType.equals("position"))
			this.activity.position = inputStr;
		this.activity.showWaiteView();
		new Thread(new ProfileSubmitTask(this)).start();
	}
}
