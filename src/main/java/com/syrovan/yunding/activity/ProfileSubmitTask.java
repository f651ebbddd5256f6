/*
 * Sends the edited profile to the web service with no photo bytes (null). Only when the reply
 * value is 1 are the three fields copied into DataManager's user info, followed by a call to
 * updateUserInfo. The result, null included, is then posted to the main looper for
 * ProfileSubmitResultRunnable to report.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.model.DataManager;

class ProfileSubmitTask implements Runnable {
	final ProfileSaveListener listener;

	ProfileSubmitTask(ProfileSaveListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		com.syrovan.yunding.net.ValueLabelBean result = com.syrovan.yunding.net.WebServiceConnector
				.updateProfile(listener.activity.nickName,
						listener.activity.department, listener.activity.position, null);
		if ((result != null) && (result.getValue() == 1)) {
			DataManager.getInstance().userInfo.NickName = this.listener.activity.nickName;
			DataManager.getInstance().userInfo.Department = this.listener.activity.department;
			DataManager.getInstance().userInfo.Position = this.listener.activity.position;
			DataManager.getInstance().updateUserInfo();
		}
		new Handler(listener.activity.getMainLooper())
				.post(new ProfileSubmitResultRunnable(this, result));
	}
}
