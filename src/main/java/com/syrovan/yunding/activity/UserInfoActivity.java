/*
 * Profile screen for either the signed-in user or another user given by the USER_ID extra.
 * refreshUserInfo runs on every resume and enables the avatar, name, department and position rows
 * for one's own profile, or only the call row for another user. Tapping the avatar captures a
 * photo into photoFile through PhotoPicker. onActivityResult handles the capture, import and crop
 * results until uploadPhoto starts a UserInfoSubmitTask on a background thread. photoFile is
 * deleted in onDestroy.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.Constants;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.BitmapUtils;
import com.syrovan.yunding.image.PhotoPicker;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class UserInfoActivity extends BasicActivity implements View.OnClickListener {
	CircleImageView avatarView;
	TextView nameLabel;
	TextView nameView;
	TextView telView;
	TextView departmentView;
	TextView positionView;
	ImageView nameArrow;
	ImageView telArrow;
	ImageView departmentArrow;
	ImageView positionArrow;
	UserInfo userInfo;
	/**
	 * Target file for the captured or cropped avatar. It is reused across taps while the file
	 * still exists and is deleted when the screen is destroyed.
	 */
	File photoFile;
	
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		avatarView = (CircleImageView) findViewById(R.id.civ_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		telView = (TextView) findViewById(R.id.tv_tel);
		departmentView = (TextView) findViewById(R.id.tv_department);
		positionView = (TextView) findViewById(R.id.tv_position);
		nameArrow = (ImageView) findViewById(R.id.iv_arrow_name);
		telArrow = (ImageView) findViewById(R.id.iv_arrow_tel);
		departmentArrow = (ImageView) findViewById(R.id.iv_arrow_department);
		positionArrow = (ImageView) findViewById(R.id.iv_arrow_position);
		
	    // Stays null when the extra is absent, which refreshUserInfo treats as the signed-in
	    // user's own profile.
	    userId = getIntent().getStringExtra("USER_ID");
	}

	@Override
	protected void onDestroy() {
		// The temporary photo is deleted before the superclass teardown, so no captured image is
		// left on external storage by this screen.
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from UpdateProfileActivity or the camera, so
		// the shown values follow DataManager.
		refreshUserInfo();
	}

	final void refreshUserInfo() {
	    // When userId is non-empty, DataManager's userInfo must be non-null because its Guid is
	    // read. An empty id, or one matching that Guid, selects the own-profile branch.
	    if (TextUtils.isEmpty(userId) || userId.equals(DataManager.getInstance().userInfo.Guid)) {
	        userInfo = DataManager.getInstance().userInfo;
            ((TextView) findViewById(R.id.tv_tel_tip)).setText("电话");
            // Own profile: the phone row shows a plain label, has no arrow and takes no clicks,
            // while the header and the three editable rows route to onClick.
            findViewById(R.id.iv_arrow_tel).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_tel).setOnClickListener(null);
            findViewById(R.id.ll_header).setOnClickListener(this);
            findViewById(R.id.ll_name).setOnClickListener(this);
            findViewById(R.id.ll_department).setOnClickListener(this);
            findViewById(R.id.ll_position).setOnClickListener(this);
        } else {
            // Another user, looked up by id: the edit arrows are hidden, the call arrow is shown,
            // and only the phone row gets a click listener.
            userInfo = DataManager.getInstance().findUserById(userId);
            if (userInfo == null) {
                finish();
            }
            findViewById(R.id.iv_arrow_tel).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_tel_tip)).setText("拨打电话");
            findViewById(R.id.ll_tel).setOnClickListener(this);
            nameArrow.setVisibility(View.INVISIBLE);
            departmentArrow.setVisibility(View.INVISIBLE);
            positionArrow.setVisibility(View.INVISIBLE);
        }
	    
		if (userInfo != null) {
			// The default header drawable covers both an empty avatar URI and a failed load.
			ImageLoader.getInstance().displayImage(userInfo.Avatar, avatarView,
			        new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.header_default).showImageOnFail(R.drawable.header_default).build());
			nameView.setText(userInfo.NickName);
			telView.setText(userInfo.Mobile);
			positionView.setText(userInfo.Position);
			departmentView.setText(userInfo.Department);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header:
			// A new timestamp-named file under Constants.IMAGE_DIR on external storage is created
			// only when there is none yet or the old one is gone.
			if (photoFile == null || photoFile.exists() == false) {
				photoFile = new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_DIR + System.currentTimeMillis()
						+ ".jpg");
			}
			PhotoPicker.captureImage(this, photoFile, true);
			break;
		case R.id.ll_name:
			startActivity(new Intent(this, UpdateProfileActivity.class).putExtra(
					UpdateProfileActivity.EXTRA_UPDATE_PROFILE_TYPE, UpdateProfileActivity.TYPE_NAME));
			break;
		case R.id.ll_tel:
			// A call is placed only when the user has a mobile number. ACTION_CALL dials directly
			// instead of opening the dialer.
			if (!TextUtils.isEmpty(userInfo.Mobile)) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userInfo.Mobile)));
			}
			break;
		case R.id.ll_department:
			startActivity(new Intent(this, UpdateProfileActivity.class).putExtra(
					UpdateProfileActivity.EXTRA_UPDATE_PROFILE_TYPE, UpdateProfileActivity.TYPE_DEPARTMENT));
			break;
		case R.id.ll_position:
			startActivity(new Intent(this, UpdateProfileActivity.class).putExtra(
					UpdateProfileActivity.EXTRA_UPDATE_PROFILE_TYPE, UpdateProfileActivity.TYPE_POSITION));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Capture without crop: the photo file itself is uploaded if the camera wrote it.
			case PhotoPicker.REQUEST_CAPTURE_NO_CROP:
				if (photoFile != null && photoFile.exists()) {
					uploadPhoto();
				} else {
					ToastUtil.show("获取图片失败");
				}
				break;
			case PhotoPicker.REQUEST_CAPTURE:
				// A true return from importImage leaves the upload to a later result; only a false
				// return uploads here.
				if (photoFile != null && photoFile.exists()) {
					// 导入图片
					if (!PhotoPicker.importImage(this, photoFile)) {
						// 不需要裁剪，直接使用原图
						uploadPhoto();
					}
				} else {
					ToastUtil.show("获取图片失败");
				}
				break;
			case PhotoPicker.REQUEST_CROP:
				// The cropped image arrives as a Bitmap in the data extra. makeSquareThumbnail is
				// given photoFile, and a non-null thumbnail counts as success before that file is
				// uploaded.
				Bundle bundle = data.getExtras();
				if (bundle != null && photoFile != null && photoFile.exists()) {
					Bitmap bitmap = bundle.getParcelable("data");
					boolean ret = false;
					// 生成缩略图
					Bitmap thumbnail = BitmapUtils.makeSquareThumbnail(bitmap, photoFile);
					if (thumbnail != null) {
						ret = true;
					}
					// The source bitmap is recycled right after the thumbnail step, whether or not
					// the thumbnail was made.
					bitmap.recycle();

					if (ret) {
						uploadPhoto();
					} else {
						// On failure the file is deleted, so the next avatar tap creates a fresh
						// one.
						if (photoFile != null && photoFile.exists()) {
							photoFile.delete();
						}
						ToastUtil.show("获取图片失败");
					}
				} else {
					ToastUtil.show("获取图片失败");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the waiting view and runs UserInfoSubmitTask, given this activity, on a new thread.
	 * Nothing happens if the photo file no longer exists.
	 */
	private void uploadPhoto() {
		if (photoFile != null && photoFile.exists()) {
			showWaiteView();
			new Thread(new UserInfoSubmitTask(this)).start();
		}
	}

}
