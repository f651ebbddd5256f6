/*
 * Login screen with a banner and remembered credentials. onCreate first finishes every other
 * activity and clears DataManager and DownloadManager state. It then builds banner pages from up
 * to three stored URLs or one bundled picture, restores the saved company, user and password into
 * the fields, and logs in automatically when all three are present. A manual login validates the
 * fields on the main thread and posts LoginRunnable to mWorkHandler, while the banner and init
 * runnables run on main-looper handlers. Back exits by killing the whole process.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.NetworkUtil;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.image.StringUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Preference keys from which the company, user name and password are read back at startup.
	 */
	public static final String KEY_COM = "COM";
	public static final String KEY_NAME = "NAME";
	public static final String KEY_PASS = "PASS";
	ViewPager bannerPager;
	RadioGroup bannerControls;
	private EditText comInput;
	private EditText userInput;
	private EditText pwdInput;
	/**
	 * Hold the remembered or entered credentials; onClick refreshes them from the fields before
	 * login() posts LoginRunnable.
	 */
	String companyName;
	String userName;
	String password;
	Runnable bannerRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, finishing every stacked activity and clearing cached data
		// and downloads so nothing from an earlier session carries over.
		ActivityStack.finishAll();
		DataManager.getInstance().clearData();
		DownloadManager.getInstance().removeAllDownLoad();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		createThreadAndHandler();
		new Handler(getMainLooper()).postDelayed(new LoginInitRunnable(this), 1000);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_find_pwd).setOnClickListener(this);
		bannerControls = (RadioGroup) findViewById(R.id.rg_banner_controls);
		bannerPager = (ViewPager) findViewById(R.id.vp_banner);
		bannerPager.startLayoutAnimation();
		List<View> views = new ArrayList<View>();
		String url1 = PreferenceUtil.getString("loginUrl1");
		String url2 = PreferenceUtil.getString("loginUrl2");
		String url3 = PreferenceUtil.getString("loginUrl3");
		ArrayList<String> urls = new ArrayList<String>();
		// Only null is filtered out, so an empty stored string still yields a banner page; the
		// order is loginUrl1, loginUrl2, loginUrl3.
		if (url1 != null) {
			urls.add(url1);
		}
		if (url2 != null) {
			urls.add(url2);
		}
		if (url3 != null) {
			urls.add(url3);
		}
		if (urls.size() > 0) {
			for (int i = 0; i < urls.size(); i++) {
				ImageView bannerImage = new ImageView(this);
				bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(urls.get(i), bannerImage);
				views.add(bannerImage);
			}
		}else {
			// With no stored URLs a single bundled picture is shown, centered without stretching.
			for (int i = 0; i < 1; i++) {
				ImageView bannerImage = new ImageView(this);
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				bannerImage.setImageResource(R.drawable.login_ad_pic_1);
				views.add(bannerImage);
			}

		}

		bannerPager.setAdapter(new LoginPagerAdapter(this, views));
		bannerPager.setOnPageChangeListener(new LoginPageListener(this));
		bannerRunnable = new BannerRunnable(this, views);
		// Rotation starts after 5000 ms only when there are at least two pages; with one page
		// nothing is scheduled.
		if (views.size() > 1) {
			mMainHandler.postDelayed(bannerRunnable, 5000);
		}
		// The group must have at least three children. With two pages the third dot is hidden;
		// with one page all three are hidden.
		if (views.size() < 3) {
			bannerControls.getChildAt(2).setVisibility(View.GONE);
			if (views.size() < 2) {
				bannerControls.getChildAt(1).setVisibility(View.GONE);
				bannerControls.getChildAt(0).setVisibility(View.GONE);
			}
		}
		bannerControls.check(1);

		comInput = (EditText) findViewById(R.id.et_com);
		userInput = (EditText) findViewById(R.id.et_user);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		companyName = PreferenceUtil.getStringOrDefault(KEY_COM, null);
		comInput.setText(companyName);
		// Moves the cursor to the end of the restored text; a null value leaves the field empty,
		// so the position is 0.
		comInput.setSelection(companyName == null ? 0 : companyName.length());
		userName = PreferenceUtil.getStringOrDefault(KEY_NAME, null);
		userInput.setText(userName);
		userInput.setSelection(userName == null ? 0 : userName.length());
		password = PreferenceUtil.getStringOrDefault(KEY_PASS, null);
		pwdInput.setText(password);
		pwdInput.setSelection(password == null ? 0 : password.length());
		// When company and user are remembered, focus moves to the password field.
		if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(userName)) {
			pwdInput.requestFocus();
		}
		// When all three values are remembered, auto-login runs after 1000 ms while the waiting
		// view shows.
		if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			showWaiteView();
			new Handler(getMainLooper()).postDelayed(new AutoLoginRunnable(this), 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending banner rotation so BannerRunnable does not run after the activity is
		// destroyed.
		mMainHandler.removeCallbacks(bannerRunnable);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling the process itself is killed, so the app exits
		// completely.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// Network availability is checked first; with no network, no field is validated.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				companyName = comInput.getText().toString().trim();
				userName = userInput.getText().toString().trim();
				password = pwdInput.getText().toString().trim();
				// Checks stop at the first failure: empty fields, then a 3-24 character company
				// name and user name with no special characters, then a 6-24 character password
				// with no Chinese. For example, a 2-character company name shows only the company
				// toast.
				if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
					Toast.makeText(this, "请先输入企业帐号，登录名，密码", Toast.LENGTH_SHORT).show();
				} else if (companyName.length() < 3 || companyName.length() > 24 || StringUtil.hasSpecialChar(companyName)) {
					Toast.makeText(this, "企业帐号为3-24位非特殊字符", Toast.LENGTH_SHORT).show();
				} else if (userName.length() < 3 || userName.length() > 24 || StringUtil.hasSpecialChar(userName)) {
					Toast.makeText(this, "登录名为3-24位非特殊字符", Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6 || password.length() > 24 || StringUtil.containsChinese(password)) {
					Toast.makeText(this, "密码为6-24位非中文字符", Toast.LENGTH_SHORT).show();
				} else {
					showWaiteView();
					login();
				}
				break;
			case R.id.btn_register:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.btn_find_pwd:
				startActivity(new Intent(this, FindPwdActivity.class));
				break;
		}

	}

	private void login() {
		// Runs the login request on the work handler's thread rather than the main thread; the
		// caller has already shown the waiting view.
		mWorkHandler.post(new LoginRunnable(this));
	}


}
