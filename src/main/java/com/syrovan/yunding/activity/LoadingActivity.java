/*
 * Splash screen: registers the JVM for WebRTC, shows a splash image, starts PreloadRunnable on a
 * background thread and posts LaunchRunnable to the main looper to run after 2000 ms. The image is
 * the URL stored under loadingUrl, cached in memory and on disk, or the guid_1 drawable when no
 * URL is stored.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.WebrtcRegister;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadingActivity extends BasicActivity {
	ImageView splashImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		splashImage = (ImageView) findViewById(R.id.iv_pic);
		WebrtcRegister.registerJvmForWebrtc(MyApplication.context);
		String url = PreferenceUtil.getString("loadingUrl");
		if (!TextUtils.isEmpty(url)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
			ImageLoader.getInstance().displayImage(url, splashImage, options);
		} else {
			splashImage.setImageResource(R.drawable.guid_1);
		}

		new Thread(new PreloadRunnable(this)).start();
		// The 2000 ms delay is fixed and does not wait for PreloadRunnable to finish.
		new Handler(getMainLooper()).postDelayed(new LaunchRunnable(this), 2000);
	}
}
