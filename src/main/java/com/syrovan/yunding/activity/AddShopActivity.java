/*
 * Collects a new shop's number, name, type, phone, address, opening hours, area, an optional group
 * and an optional photo, then validates them and passes them to a ShopAddTask on a new thread. The
 * group comes back from SelectGroupActivity under request code 8888 and is kept as an Integer tag
 * on groupText, which submit reads back. The photo lives in photoFile, which onActivityResult
 * checks after each capture or crop result, showPhoto displays and onDestroy deletes. Validation
 * runs one empty check over all fields, then checkField field by field in form order, and stops at
 * the first failure.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.BitmapUtils;
import com.syrovan.yunding.image.PhotoPicker;
import com.syrovan.yunding.image.StringUtil;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class AddShopActivity extends BasicActivity implements View.OnClickListener {

	ImageView picView;
	TextView groupText;
	EditText numberEdit, nameEdit, typeEdit, telEdit, addrEdit, timeEdit, areaEdit;
	/**
	 * Temporary photo file; every branch that uses it checks first that it is non-null and exists,
	 * and onDestroy deletes it so it does not outlive the screen.
	 */
	File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshop);

		groupText = (TextView) findViewById(R.id.tv_group);
		// Tag 0 is the no-group value that submit sends as gid when nothing is picked; submit
		// casts the tag to Integer, so it must stay an Integer.
		groupText.setTag(0);
		groupText.setText("默认不选择区域");
		numberEdit = (EditText) findViewById(R.id.et_no);
		nameEdit = (EditText) findViewById(R.id.et_name);
		typeEdit = (EditText) findViewById(R.id.et_type);
		telEdit = (EditText) findViewById(R.id.et_tel);
		addrEdit = (EditText) findViewById(R.id.et_addr);
		timeEdit = (EditText) findViewById(R.id.et_time);
		areaEdit = (EditText) findViewById(R.id.et_area);
		findViewById(R.id.btn_group).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);

		// Only the title text changes for video users; the fields and checks stay the same.
		if (DataManager.getInstance().isVideoUser()) {
			((TextView) findViewById(R.id.tv_title)).setText("添加分组");
		}

		picView = (ImageView) findViewById(R.id.iv_pic);
		picView.setOnClickListener(new ShopPhotoPickListener(this));

		findViewById(R.id.iv_del).setOnClickListener(new ShopPhotoDeleteListener(this));
		findViewById(R.id.iv_del).setOnClickListener(new ShopPhotoResetListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			submit();
			break;
		case R.id.btn_group:
			// 8888 is the request code that onActivityResult matches to read the chosen group.
			startActivityForResult(new Intent(this, SelectGroupActivity.class), 8888);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
			photoFile = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request, so data is only read when the
		// called screen returned OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 8888:
			// A missing GROUP_ID extra gives -1; when no group matches, the label and tag keep
			// their earlier values.
			GroupInfo group = DataManager.getInstance().findGroupByID(data.getIntExtra("GROUP_ID", -1));
			if (group != null) {
				groupText.setText(group.Name);
				groupText.setTag(group.ID);
			}
			break;
		case PhotoPicker.REQUEST_CROP:
			// the image comes back as a bitmap in the "data" extra
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The cropped bitmap is made into a square thumbnail written to photoFile; on
				// success the photo is shown and the break skips the failure toast, a null
				// thumbnail deletes the file, and every other path falls through to the toast
				// below.
				if (photoFile != null && photoFile.exists()) {
					Bitmap photo = bundle.getParcelable("data");
					Bitmap thumbnail = BitmapUtils.makeSquareThumbnail(photo, photoFile);
					// The source bitmap is recycled right after the thumbnail is made, since only
					// the file is used from here on.
					photo.recycle();
					if (thumbnail != null) {
						showPhoto();
						break;
					} else {
						if (photoFile != null && photoFile.exists()) {
							photoFile.delete();
						}
					}
				}
			}
			ToastUtil.show("获取图片失败");
			break;
		case PhotoPicker.REQUEST_CAPTURE:
			if (photoFile != null && photoFile.exists()) {
				// When startCrop returns false the captured file is shown as it is; otherwise
				// nothing is shown here.
				if (!PhotoPicker.startCrop(this, photoFile)) {
					showPhoto();
				}
			} else {
				ToastUtil.show("获取图片失败");
			}
			break;
		case PhotoPicker.REQUEST_CAPTURE_NO_CROP:
			if (photoFile != null && photoFile.exists()) {
				showPhoto();
			} else {
				ToastUtil.show("获取图片失败");
			}
			break;
		default:
			break;
		}
	}

	private void showPhoto() {
		if (photoFile == null || !photoFile.exists()) {
			return;
		}
		ImageLoader.getInstance().displayImage("file:///" + photoFile.getAbsolutePath(), picView);
		findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
	}

	private void submit() {
		// gid stays 0 when the tag is null, the same as the no-group tag set in onCreate.
		int gid = 0;
		if (groupText.getTag() != null) {
			gid = (Integer) groupText.getTag();
		}
		// Every field is trimmed, so input of only spaces counts as empty and the length limits
		// apply to the trimmed text.
		String no = numberEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String type = typeEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String addr = addrEdit.getText().toString().trim();
		String time = timeEdit.getText().toString().trim();
		String area = areaEdit.getText().toString().trim();

		if (gid < 0) {
			Toast.makeText(this, "请先选择区域", Toast.LENGTH_SHORT).show();
			return;
		}

		// One toast covers all seven fields at once, before any per-field length check runs.
		if (TextUtils.isEmpty(no) || TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(addr) || TextUtils.isEmpty(time) || TextUtils.isEmpty(area)) {
			Toast.makeText(this, "请先输入编号,名称,类型，联系电话，地址，营业时间，面积", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!checkField(no, "编号")) {
			return;
		}
		if (!checkField(name, "名称")) {
			return;
		}
		if (!checkField(type, "类型")) {
			return;
		}
		// Phone, address and hours pass allowSpecialChars=true, so only the 3-50 length is checked
		// and special characters are allowed.
		if (!checkField(tel, "联系电话", true)) {
			return;
		}
		if (!checkField(addr, "地址", true)) {
			return;
		}
		if (!checkField(time, "营业时间", true)) {
			return;
		}
		if (!checkField(area, "面积")) {
			return;
		}

		// The wait view appears before the thread starts; the add itself runs off the UI thread in
		// ShopAddTask with the validated values.
		showWaiteView();
		new Thread(new ShopAddTask(this, gid, no, name, type, tel, addr, time, area)).start();
	}

	/**
	 * Overload for fields that must not contain special characters.
	 */
	boolean checkField(String value, String title) {
		return checkField(value, title, false);
	}

	/**
	 * Returns true only for 3 to 50 chars, with no special chars unless allowSpecialChars is true;
	 * for example "ab" fails and "abc" passes. On failure it shows a toast naming the field.
	 */
	boolean checkField(String value, String title, boolean allowSpecialChars) {
		// Length counts Java chars of the trimmed value, so a 51-char address fails even though
		// special characters are allowed for it.
		boolean invalid = value.length() < 3 || value.length() > 50 || (!allowSpecialChars && StringUtil.hasSpecialChars(value));
		if (invalid) {
			Toast.makeText(this, title + "为3-50位非特殊字符", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
