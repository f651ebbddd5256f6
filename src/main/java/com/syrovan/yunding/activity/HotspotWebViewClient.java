/*
 * WebView client for HotspotAnalyzeActivity that overrides only page finish; all other callbacks
 * keep the WebViewClient defaults.
 */
package com.syrovan.yunding.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the wait view once the hotspot page has loaded.
 */
class HotspotWebViewClient extends WebViewClient {
	final HotspotAnalyzeActivity activity;

	HotspotWebViewClient(HotspotAnalyzeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Called after each finished load, reloads included.
		activity.cancelWaiteView();
	}
}
