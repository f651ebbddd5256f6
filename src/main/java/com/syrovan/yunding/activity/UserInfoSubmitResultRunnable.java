/*
 * Reports the user-info submit on the main thread after UserInfoSubmitTask, clearing the wait view
 * first in every case. A null result, or a value other than 1, ends with a failure toast; the
 * second case adds the server label when present. On success, the activity takes DataManager's
 * user info and refreshes its display. If the photo file exists, the activity also loads that file
 * into the avatar view, using the default header image for empty or failed loads.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

import com.syrovan.yunding.R;
import com.syrovan.yunding.model.DataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class UserInfoSubmitResultRunnable implements Runnable {
	final UserInfoSubmitTask task;
	final com.syrovan.yunding.net.ValueLabelBean result;

	UserInfoSubmitResultRunnable(UserInfoSubmitTask task, com.syrovan.yunding.net.ValueLabelBean result) {
		this.task = task;
		this.result = result; 
	}

	@Override
	public void run() {
		task.activity.cancelWaiteView();
		if (result == null) {
			Toast.makeText(task.activity, "提交失败,请检查网络!",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.getValue() != 1) {
			Toast.makeText(
					task.activity,
					"提交失败"
							+ (result.getLabel() != null ? ":"
									+ result.getLabel() : ""),
					Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(task.activity, "提交成功", Toast.LENGTH_LONG)
				.show();
		task.activity.userInfo = DataManager.getInstance().userInfo;
		task.activity.refreshUserInfo();
		if ((task.activity.photoFile != null) && task.activity.photoFile.exists()) {
			ImageLoader
					.getInstance()
					.displayImage(
							"file:///" + task.activity.photoFile.getAbsolutePath(),
							task.activity.avatarView,
							new DisplayImageOptions.Builder()
									.showImageForEmptyUri(
											R.drawable.header_default)
									.showImageOnFail(
											R.drawable.header_default).build());
		}
	}
}
