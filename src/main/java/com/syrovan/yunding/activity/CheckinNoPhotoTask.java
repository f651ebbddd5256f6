/*
 * Runs on the UI thread when a check-in has no usable photo path; it dismisses the waiting view
 * and asks the user to take a photo first.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.image.ToastUtil;

class CheckinNoPhotoTask implements Runnable {
	final CheckinUploadTask uploadTask;

	CheckinNoPhotoTask(CheckinUploadTask checkinUploadTask) {
		this.uploadTask = checkinUploadTask;
	}

	@Override
	public void run() {
		uploadTask.activity.cancelWaiteView();
		ToastUtil.show("请先拍照");
	}
}
