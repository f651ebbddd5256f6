/*
 * Every launch goes through start(), which turns a missing target activity into a logged error, a
 * toast and false. The actual result arrives later in the caller's onActivityResult. The camera
 * writes into the caller's file through EXTRA_OUTPUT, so capture results are read from that file
 * and not from the result Intent.
 */
package com.syrovan.yunding.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera, the gallery and the crop screen for a result. Request codes, as the callers'
 * onActivityResult expect them:
 * 9999 the camera wrote the file and a crop may follow; 9998 crop result, Bitmap in extra "data";
 * 9997 gallery pick, picture in data.getData(); 9996 the camera wrote the file, no crop step.
 */
public class PhotoPicker {

	public static final int REQUEST_CAPTURE = 9999;
	public static final int REQUEST_CROP = 9998;
	public static final int REQUEST_PICK = 9997;
	public static final int REQUEST_CAPTURE_NO_CROP = 9996;

	/**
	 * Camera into file; crop selects 9999 (the caller crops next) or 9996.
	 */
	public static void captureImage(Activity activity, File file, boolean crop) {
		// The camera app writes the file itself, so its folder must exist first; the result of
		// mkdirs is not checked.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(activity, intent, crop ? REQUEST_CAPTURE : REQUEST_CAPTURE_NO_CROP);
	}

	/**
	 * Offers camera (9999, into file) or gallery (9997); cameraOnly skips the choice.
	 */
	public static void takePhoto(final Activity activity, final File file, boolean cameraOnly) {
		if (cameraOnly) {
			captureImage(activity, file, true);
			return;
		}
		// Item 0 ("拍照", take photo) opens the camera with a crop to follow; any other index opens
		// the gallery.
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "拍照", "从相册选取" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							captureImage(activity, file, true);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							start(activity, intent, REQUEST_PICK);
						}
					}
				}).show();
	}

	/**
	 * Same as startCrop: false when no crop screen could be started.
	 */
	public static boolean importImage(Activity activity, File file) {
		return startCrop(activity, file);
	}

	/**
	 * Starts a square crop of file, returning the bitmap under 9998. False when no crop screen
	 * exists, so the caller uses the picture as it is.
	 */
	public static boolean startCrop(Activity activity, File file) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		// These extras ask for a 1:1 selection scaled to 300 x 300 pixels and returned as data in
		// the result Intent, not as a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		// Checked before launching, so a missing crop screen returns false quietly, without the
		// toast that start() would show.
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		return start(activity, intent, REQUEST_CROP);
	}

	private static boolean start(Activity activity, Intent intent, int requestCode) {
		try {
			// True means only that the activity was launched, not that a picture came back.
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			Logger.error("no activity for " + intent.getAction());
			ToastUtil.show("无法打开相机或相册");
			return false;
		}
	}
}
