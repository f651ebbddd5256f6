/*
 * WebView client for CustomerAnalyzeActivity that overrides only page finish; other callbacks keep
 * the WebViewClient defaults.
 */
package com.syrovan.yunding.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shared by the four people-flow pages; hides the wait view once a page has loaded.
 */
class StatWebViewClient extends WebViewClient {
	final CustomerAnalyzeActivity activity;

	StatWebViewClient(CustomerAnalyzeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs for each finished load, so switching between pages hides the wait view again.
		activity.cancelWaiteView();
	}
}
