/*
 * Holds the form values as they were at construction and sends them in one
 * WebServiceConnector.addShop call, with the photo as raw bytes or null. The activity's wait view
 * stays up until the posted result runs, and a success also sets RESULT_OK for the caller.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.net.WebServiceConnector;

/**
 * Uploads a new shop, with the photo when one was taken, on the thread started by
 * AddShopActivity.submit(). On success the cached groups are downloaded again, so the shop list
 * shows the new shop when it resumes.
 */
class ShopAddTask implements Runnable {
	final AddShopActivity activity;
	final int groupId;
	final String number, name, type, tel, address, time, area;

	ShopAddTask(AddShopActivity activity, int groupId, String number, String name, String type, String tel,
			String address, String time, String area) {
		this.activity = activity;
		this.groupId = groupId;
		this.number = number;
		this.name = name;
		this.type = type;
		this.tel = tel;
		this.address = address;
		this.time = time;
		this.area = area;
	}

	@Override
	public void run() {
		// Stays null when there is no photo or its file has been removed, and then the shop is
		// added without one.
		byte[] buffer = null;
		if (activity.photoFile != null && activity.photoFile.exists()) {
			buffer = FileUtils.readBytes(activity.photoFile);
		}
		// A false return shows the failure toast and keeps the form open for another try.
		final boolean success = WebServiceConnector.addShop(groupId, number, name, type, tel, address, time, area, buffer);
		if (success) {
			// Runs on this worker thread before the result is posted; a failed add leaves the
			// cached data as it was.
			DataManager.getInstance().refreshDownLoadData();
		}
		// The result changes views and may finish the activity, so it runs on the main looper.
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.cancelWaiteView();
				if (success) {
					Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
