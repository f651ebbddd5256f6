/*
 * Shows the image at the EXTRA_URL intent extra as five swipeable, zoomable pages built in
 * onCreate. Every page loads that same URL, with pic_default shown while loading, on failure or
 * for an empty URI; PicturePagerAdapter supplies the pages and PicPageChangeListener receives page
 * changes.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrovan.yunding.R;
import com.syrovan.yunding.wegit.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicBrowserActivity extends Activity {

    public static final String EXTRA_URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager mViewPager = new ViewPager(this);
        // Fixed page count; every page displays the same URL.
        int len = 5;
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < len; i++) {
            TouchImageView view = new TouchImageView(this);
            // Pinch zoom is capped at four times.
            view.setMaxZoom(4f);
            ImageLoader.getInstance().displayImage(
                    getIntent().getStringExtra(EXTRA_URL), view,
                    new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.pic_default)
                            .showImageOnFail(R.drawable.pic_default)
                            .showImageOnLoading(R.drawable.pic_default)
                            .build());

            views.add(view);
        }
        mViewPager.setAdapter(new PicturePagerAdapter(this, views));
        mViewPager.setOnPageChangeListener(new PicPageChangeListener(this));
        // The pager itself is the whole content view; no layout file is used.
        setContentView(mViewPager);
    }

}
