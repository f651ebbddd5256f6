/*
 * Shows the view supplied by the DownloadManager singleton and unbinds it in onDestroy, so the
 * manager holds a view only while this screen exists.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.model.DownloadManager;

public class DownloadManagertActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DownloadManager.getInstance().bindView());
	}

	@Override
	protected void onDestroy() {
		DownloadManager.getInstance().unbindView();
		super.onDestroy();
	}
}
