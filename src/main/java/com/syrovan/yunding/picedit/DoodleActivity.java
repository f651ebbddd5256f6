/*
 * onCreate decodes the picture once and hands it to DoodleView, which paints strokes into its own
 * bitmap. The commit button reads that bitmap back and writes it over filePath through
 * FileUtils.saveBitmap.
 */
package com.syrovan.yunding.picedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.ToastUtil;

import java.io.File;

/**
 * Draws finger strokes over the picture at extra "filepath" (a local path). Saving writes the
 * picture back to the same path as JPEG and returns RESULT_OK, so the caller reloads that path;
 * cancel, back or a picture that can't be read return RESULT_CANCELED.
 */
public class DoodleActivity extends BasicActivity implements View.OnClickListener {

	String filePath;
	DoodleView doodleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because the commit button writes back to this same path.
		filePath = getIntent().getStringExtra("filepath");
		// An empty slot of the patrol screen passes "" as its path.
		Bitmap bitmap = TextUtils.isEmpty(filePath) ? null : BitmapFactory.decodeFile(filePath);
		// decodeFile gives null for a missing or unreadable file; the activity finishes before any
		// layout is set.
		if (bitmap == null) {
			ToastUtil.show("图片编辑出错");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setContentView(R.layout.activity_picedit);
		doodleView = (DoodleView) findViewById(R.id.doodle_surfaceview);
		doodleView.setBitmap(bitmap);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit:
				// On a failed write no result is set and the activity stays open, so the user can
				// try again or cancel.
				if (!FileUtils.saveBitmap(new File(filePath), doodleView.getBitmap())) {
					ToastUtil.show("图片保存失败");
					return;
				}
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}
}
