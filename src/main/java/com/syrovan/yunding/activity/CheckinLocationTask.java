package com.syrovan.yunding.activity;

import com.syrovan.yunding.location.LocationHelper;
import com.syrovan.yunding.image.ToastUtil;

class CheckinLocationTask implements Runnable {
	final CheckinActivity activity;
	// Made right after location was started, so a fix older than this is a stored one.
	final long startTime = System.currentTimeMillis();

	CheckinLocationTask(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationHelper.getInstance().stop();

		activity.cancelWaiteView();
		activity.location = LocationHelper.getInstance().getCache();

		if (activity.location.getTime() < startTime) {
			ToastUtil.show("无法获取地理位置");
			activity.finish();
		} else {
			activity.addrView.setText(activity.location.getAddress());
			activity.addrOutView.setText(activity.location.getAddress());
		}
	}
}
