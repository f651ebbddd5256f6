/*
 * WebView client for CheckinHistoryActivity; every callback except page finish keeps the
 * WebViewClient default.
 */
package com.syrovan.yunding.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the wait view once the attendance history page has loaded.
 */
class HistoryWebViewClient extends WebViewClient {
	final CheckinHistoryActivity activity;

	HistoryWebViewClient(CheckinHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// This runs on every finished load, so a reload also hides the wait view.
		super.onPageFinished(view, url);
		activity.cancelWaiteView();
	}
}
