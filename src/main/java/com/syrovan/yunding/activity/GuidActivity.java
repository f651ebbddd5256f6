/*
 * Shows the first-run guide as a swipeable ViewPager of full-size images, with a RadioGroup as its
 * page indicator. GuidPagerAdapter serves the views and GuidPageListener is told of page changes.
 * isGuidShown reads the SHOW_GUID preference and returns false when it was never stored.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BasicActivity {

	public static final String SHOW_GUID_KEY = "SHOW_GUID";
	ViewPager bannerPager;
	RadioGroup bannerControls;

	public static boolean isGuidShown() {
		return PreferenceUtil.getBoolean(SHOW_GUID_KEY, false);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_guid);
		bannerControls = (RadioGroup) findViewById(R.id.rg_banner_controls);
		bannerPager = (ViewPager) findViewById(R.id.vp_banner);
		bannerPager.startLayoutAnimation();
		List<View> views = new ArrayList<View>();
		// Builds five ImageViews; FIT_XY stretches each drawable to fill the page whatever its
		// aspect ratio.
		for (int i = 0; i < 5; i++) {
			ImageView bannerImage = new ImageView(this);
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			switch (i) {
				case 0:
					bannerImage.setImageResource(R.drawable.guid_1);
					break;
				case 1:
					bannerImage.setImageResource(R.drawable.guid_2);
					break;
				case 2:
					bannerImage.setImageResource(R.drawable.guid_3);
					break;
				case 3:
					bannerImage.setImageResource(R.drawable.guid_4);
					break;
			}
			views.add(bannerImage);
		}
		bannerPager.setAdapter(new GuidPagerAdapter(this, views));
		bannerPager.setOnPageChangeListener(new GuidPageListener(this));
		// Checks the first indicator button so the group matches page 0 before any swipe.
		bannerControls.check(bannerControls.getChildAt(0).getId());
	}
}
