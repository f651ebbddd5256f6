/*
 * Lets the user check in or out with location, time and an optional photo. onCreate starts
 * LocationHelper, posts a location task after 2 seconds and a clock refresh task on mMainHandler;
 * onDestroy removes the clock task, stops LocationHelper and deletes the photo. A camera result is
 * compressed in place to fit 640x640 and then shown. Check-in posts CheckinUploadTask with type 1
 * and check-out with type 2 to mWorkHandler, which keeps the upload off the button handler.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.location.LocationCache;
import com.syrovan.yunding.location.LocationHelper;
import com.syrovan.yunding.image.BitmapUtils;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.PhotoPicker;
import com.syrovan.yunding.image.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class CheckinActivity extends BasicActivity implements View.OnClickListener {

	TextView dateView, timeView, nameView, addrView, addrOutView;
	ImageView picView;

	LocationCache location;
	File photoFile;

	/**
	 * One instance is kept per activity so onDestroy can remove exactly this runnable from
	 * mMainHandler; a new instance there would not match.
	 */
	Runnable refreshTask = new CheckinClockTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin);
		dateView = (TextView) findViewById(R.id.tv_date);
		timeView = (TextView) findViewById(R.id.tv_time);
		nameView = (TextView) findViewById(R.id.tv_name);
		addrView = (TextView) findViewById(R.id.tv_addr);
		addrOutView = (TextView) findViewById(R.id.tv_addr_out);

		picView = (ImageView) findViewById(R.id.iv_pic);
		picView.setOnClickListener(new CheckinPhotoPickListener(this));
		findViewById(R.id.iv_del).setOnClickListener(new CheckinClearPhotoListener(this));

		findViewById(R.id.btn_checkin).setOnClickListener(this);
		findViewById(R.id.btn_checkout).setOnClickListener(this);
		findViewById(R.id.btn_mydata).setOnClickListener(this);

		// Must run before the posts below, which use mMainHandler.
		createThreadAndHandler();
		showWaiteView();
		LocationHelper.getInstance().start();
		// The location task runs 2000 ms after LocationHelper.start, while the wait view shown
		// above is still up.
		mMainHandler.postDelayed(new CheckinLocationTask(this), 2000);
		mMainHandler.post(refreshTask);
	}

	@Override
	protected void onDestroy() {
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
		}
		mMainHandler.removeCallbacks(refreshTask);
		LocationHelper.getInstance().stop();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PhotoPicker.REQUEST_CAPTURE:
			// Compression can replace the file, so its existence is checked again before display;
			// a missing file after either step ends in the failure toast.
			if (photoFile != null && photoFile.exists()) {
				compressPhoto();
			}
			if (photoFile != null && photoFile.exists()) {
				displayPhoto();
			} else {
				ToastUtil.show("获取图片失败");
			}
			break;
		default:
			break;
		}
	}

	// downsample and rescale the photo to fit 640x640, then overwrite the file
	private void compressPhoto() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size without loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
		int width = options.outWidth, height = options.outHeight;
		// The sample size is the smaller integer ratio to 640, e.g. 3000x2000 gives min(4, 3) = 3;
		// scaleToFit then gets the decoded bitmap together with the original width and height.
		int ratio = Math.min(width / 640, height / 640);
		options.inJustDecodeBounds = false;
		options.inSampleSize = ratio;
		options.inPurgeable = true;
		Bitmap before = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        Bitmap after = BitmapUtils.scaleToFit(before, width, height, 640.0F, 640.0F);
        // The old file is deleted and the scaled bitmap is saved to the same path at quality 90;
        // both bitmaps are recycled only after saving.
        photoFile.delete();
        FileUtils.saveBitmap(photoFile, after, 90);
        before.recycle();
        after.recycle();
	}

	private void displayPhoto() {
		if (photoFile != null && photoFile.exists()) {
			ImageLoader.getInstance().displayImage("file:///" + photoFile.getAbsolutePath(), picView);
			findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
			picView.setTag(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_checkin:
			// Type 1 marks a check-in and 2 a check-out; the value is passed on to
			// CheckinUploadTask.
			submitRecord(1);
			break;
		case R.id.btn_checkout:
			submitRecord(2);
			break;
		case R.id.btn_mydata:
			startActivity(new Intent(this, CheckinHistoryActivity.class));
			break;
		}
	}

	private void submitRecord(int type) {
		showWaiteView();
		mWorkHandler.post(new CheckinUploadTask(this, type));
	}
}
