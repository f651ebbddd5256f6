/*
 * WebView client for PatrolReportActivity; only page finish is overridden, and everything else is
 * the WebViewClient default.
 */
package com.syrovan.yunding.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shared by the three stat pages; links open inside the same WebView, so back can step through them. Hides the wait view once a page has loaded.
 */
class PatrolStatWebViewClient extends WebViewClient {
    final PatrolReportActivity activity;

    PatrolStatWebViewClient(PatrolReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Called for each finished page, so following a link or going back hides the wait view
        // again.
        activity.cancelWaiteView();
    }
}
