/*
 * Shows a server-rendered hotspot statistics page in a WebView, reusing the app's login session.
 * When WebServiceConnector.sessionCookie is empty, onCreate only shows a toast and loads nothing.
 * Otherwise the order matters: the waiting view appears, syncCookies puts the session cookie into
 * the WebView cookie store for statUrl, configureWebView applies settings and
 * HotspotWebViewClient, and only then is the page loaded, so the first request carries the cookie.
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

public class HotspotAnalyzeActivity extends BasicActivity {
	/**
	 * Built from the server_host string resource through the application context when the activity
	 * is constructed, so it stays fixed for the activity's lifetime.
	 */
	private final String statUrl = MyApplication.context.getString(R.string.server_host) + "/App/Hotspot/Statistics";
	private WebView statWebView;
	private ViewFlipper reportFlipper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotspot);
		reportFlipper = (ViewFlipper) findViewById(R.id.vf_report);
		statWebView = (WebView) findViewById(R.id.wv_stat1);

		if (TextUtils.isEmpty(WebServiceConnector.sessionCookie)) {
			Toast.makeText(this, "登录失效", Toast.LENGTH_SHORT).show();
		} else {
			showWaiteView();
			syncCookies();
			configureWebView(statWebView);
			loadStatUrl();
		}
	}

	private void loadStatUrl() {
		statWebView.loadUrl(statUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView) {
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new HotspotWebViewClient(this));
	}

	private void syncCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Removes existing session cookies before setting the current one, so an earlier session's
		// cookie is not sent; sync then flushes the cookie store.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(statUrl, WebServiceConnector.sessionCookie);
		CookieSyncManager.getInstance().sync();
	}
}
