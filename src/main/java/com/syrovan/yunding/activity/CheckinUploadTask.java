/*
 * Uploads the check-in photo and then submits the attendance record with the activity's location.
 * It reports the outcome back through runOnUiThread: SignResultRunnable on success,
 * SignFailRunnable with the server result on failure, or CheckinNoPhotoTask when there is no photo
 * path.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.apiconnector.ApiConnClient;
import com.syrovan.yunding.apiconnector.ServerResultJson;

class CheckinUploadTask implements Runnable {
	final CheckinActivity activity;
	final int attendanceType;

	CheckinUploadTask(CheckinActivity activity, int type) {
		this.activity = activity;
		this.attendanceType = type;
	}

	@Override
	public void run() {
		String filePath = null;
		if (activity.photoFile != null && activity.photoFile.exists()) {
			// The path from an earlier upload is kept in picView's tag, so a retry reuses it
			// instead of uploading the file again.
			if (activity.picView.getTag() != null) {
				filePath = (String) activity.picView.getTag();
			} else {
				filePath = ApiConnClient
						.uploadNoticeFile(activity.photoFile.getAbsolutePath());
				activity.picView.setTag(filePath);
			}
		}

		// The upload result must split on ';' into at least two parts, and only the first part is
		// sent as the photo. A null result, or one without ';', is treated as no photo.
		if (filePath != null && filePath.split(";").length >= 2) {
			// 图片和签到都完成的情况下才提示成功
			ServerResultJson json = ApiConnClient.attendance(this.attendanceType,
					activity.location.getLongitude(), activity.location.getLatitude(),
					activity.location.getAddress(),
					(filePath != null ? filePath.split(";")[0] : ""));
			// Success requires a non-null result with ResultCode 1; a null result also goes to
			// SignFailRunnable.
			if (json != null && json.ResultCode == 1) {
				activity.runOnUiThread(new SignResultRunnable(this));
			} else {
				activity.runOnUiThread(new SignFailRunnable(this, json));
			}
		} else {
			activity.runOnUiThread(new CheckinNoPhotoTask(this));
		}

	}
}
