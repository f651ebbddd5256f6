/*
 * Uploads the nickname, department, position and the bytes of photoFile to the web service. It
 * calls updateUserInfo only when the reply value is 1. The result, null included, is then posted
 * to the main looper for UserInfoSubmitResultRunnable.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.model.DataManager;

class UserInfoSubmitTask implements Runnable {
	final UserInfoActivity activity;

	UserInfoSubmitTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		com.syrovan.yunding.net.ValueLabelBean result = com.syrovan.yunding.net.WebServiceConnector
				.updateProfile(activity.userInfo.NickName,
						activity.userInfo.Department, activity.userInfo.Position,
						com.syrovan.yunding.image.FileUtils.readBytes(activity.photoFile));
		if ((result != null) && (result.getValue() == 1)) {
			DataManager.getInstance().updateUserInfo();
		}
		new Handler(activity.getMainLooper())
				.post(new UserInfoSubmitResultRunnable(this, result));
	}
}
