/*
 * Shows the about screen, whose version label reads "Android V" followed by the app_vesion string
 * resource.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;

/**
 * 关于：显示版本号
 */
public class AboutActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can find tv_version.
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_version)).setText("Android V" + getString(R.string.app_vesion));
	}
}
