/*
 * Shows the user's own attendance history, a server page, in a WebView. With no session cookie
 * from login it only shows a toast; otherwise it copies that cookie into the WebView cookie store,
 * sets up the WebView and loads the history URL. The wait view is shown before loading starts.
 */
package com.syrovan.yunding.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.net.WebServiceConnector;

public class CheckinHistoryActivity extends BasicActivity {

	/**
	 * Built from the server_host string resource plus a fixed path; the same URL is used both to
	 * load the page and as the cookie's URL, so the two stay in step.
	 */
	private final String historyUrl = MyApplication.context.getString(R.string.server_host) + "/App/Attendance/History/My";
	private ViewFlipper reportFlipper;
	private WebView statWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_history);
		reportFlipper = (ViewFlipper) findViewById(R.id.vf_report);
		statWebView = (WebView) findViewById(R.id.wv_stat1);

		if (TextUtils.isEmpty(WebServiceConnector.sessionCookie)) {
			Toast.makeText(this, "登录失效", Toast.LENGTH_SHORT).show();
		} else {
			showWaiteView();
			// Cookies are set before loadUrl so the first request already carries the session.
			syncCookies();
			setupWebView(statWebView);
			loadHistory();
		}
	}

	private void loadHistory() {
		statWebView.loadUrl(historyUrl);
	}

	/**
	 * JavaScript, pop-up windows and file access are enabled, and pages use a wide viewport loaded
	 * zoomed out; HistoryWebViewClient receives the page events.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(WebView webView) {
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new HistoryWebViewClient(this));
	}

	// hand the login session cookie to the WebView
	private void syncCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Old session cookies are cleared before the login cookie is set for the history URL, and
		// sync then writes the store out for the WebView.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(historyUrl, WebServiceConnector.sessionCookie);
		CookieSyncManager.getInstance().sync();
	}
}
