/*
 * Shows four people-flow reports from the server in four WebViews inside a ViewFlipper, with a
 * RadioGroup of tabs. All four URLs share the server_host prefix and get the login session cookie
 * before anything loads. Only the statistics page is loaded in onCreate; the other three URLs,
 * their WebViews and the loaded flags are package-visible fields that this class does not touch
 * after setup.
 */
package com.syrovan.yunding.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.net.WebServiceConnector;

public class CustomerAnalyzeActivity extends BasicActivity implements View.OnClickListener {

	private final String statisticsUrl = MyApplication.context.getString(R.string.server_host) + "/app/PeopleFlow/Statistics";
	final String topsUrl = MyApplication.context.getString(R.string.server_host) + "/app/PeopleFlow/Statistics/Tops";
	final String trendUrl = MyApplication.context.getString(R.string.server_host) + "/app/PeopleFlow/Statistics/Trend";
	final String posAddUrl = MyApplication.context.getString(R.string.server_host) + "/App/PeopleFlow/PosStatistics/Add";
	ViewFlipper reportFlipper;
	private WebView statisticsWebView;
	WebView topsWebView, trendWebView, posAddWebView;
	boolean topsLoaded, posAddLoaded, trendLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		reportFlipper = (ViewFlipper) findViewById(R.id.vf_report);
		((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(new AnalyzeTabListener(this));
		((RadioGroup) findViewById(R.id.rg_tabs)).check(R.id.rb_report);
		statisticsWebView = (WebView) findViewById(R.id.wv_stat1);
		topsWebView = (WebView) findViewById(R.id.wv_stat2);
		trendWebView = (WebView) findViewById(R.id.wv_stat3);
		posAddWebView = (WebView) findViewById(R.id.wv_stat4);

		// Without a session cookie no WebView is set up or loaded; only a toast is shown.
		if (TextUtils.isEmpty(WebServiceConnector.sessionCookie)) {
			Toast.makeText(this, "登录失效", Toast.LENGTH_SHORT).show();
		} else {
			showWaiteView();
			syncCookies();
			setupWebView(statisticsWebView);
			setupWebView(topsWebView);
			setupWebView(trendWebView);
			setupWebView(posAddWebView);
			statisticsWebView.loadUrl(statisticsUrl);
		}
	}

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
		// Each WebView gets its own StatWebViewClient bound to this activity.
		webView.setWebViewClient(new StatWebViewClient(this));
	}

	// hand the login session cookie to every report page
	private void syncCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Old session cookies are removed first, then the same login cookie is set for each of the
		// four report URLs so whichever page loads is sent with it.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(statisticsUrl, WebServiceConnector.sessionCookie);
		cookieManager.setCookie(topsUrl, WebServiceConnector.sessionCookie);
		cookieManager.setCookie(trendUrl, WebServiceConnector.sessionCookie);
		cookieManager.setCookie(posAddUrl, WebServiceConnector.sessionCookie);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
