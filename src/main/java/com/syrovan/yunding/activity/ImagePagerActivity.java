/*
 * Full-screen image previewer: a HackyViewPager pages through an array of URLs, one
 * ImageDetailFragment per image, with a text indicator showing the 1-based page and the total.
 * Callers use start, which packs the URLs, index and editable flag into the Intent. replaceUrl
 * rewrites entries of imageUrls and sets the result Intent, so an editing caller gets the updated
 * array back when this activity finishes. The current page survives recreation through
 * onSaveInstanceState.
 */
package com.syrovan.yunding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.ImageDetailFragment;
import com.syrovan.yunding.wegit.HackyViewPager;

public class ImagePagerActivity extends FragmentActivity {
    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    public static final String EXTRA_URLS = "image_urls";
    public static final String EXTRA_INDEX = "image_index";
    public static final String EXTRA_EDITABLE = "editable";//是否可编辑
    HackyViewPager pager;
    TextView indicatorView;//页面指示文（“第几个页面”）
    public String[] imageUrls; //预览图片的URL
    private boolean editable;
    private int currentIndex;  //当前窗口的索引
    // start this activity
    public static void start(Activity activity, int currentIndex, String[] imageUrls, boolean canEdit) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra(EXTRA_URLS, imageUrls);
        intent.putExtra(EXTRA_INDEX, currentIndex);
        intent.putExtra(EXTRA_EDITABLE, canEdit);
        if (canEdit) {
            activity.startActivityForResult(intent, 8888);
        } else {
            activity.startActivity(intent);
        }
    }
    public static void start(Activity activity, int currentIndex, String[] imageUrls) {
        start(activity, currentIndex, imageUrls, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // currentIndex |imageUrls |是否可编辑
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        imageUrls = getIntent().getStringArrayExtra(EXTRA_URLS);
        editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, false);

        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        indicatorView = (TextView) findViewById(R.id.indicator);//加载页面指示
        // The indicator starts at page 1 and is overwritten by onPageSelected later; with a null
        // or empty URL array the total reads 0.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());//获取当前页面标题
        indicatorView.setText(text);
        // 更新下标（当用户切换此页面时）
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so for the third of five images the indicator is
                // formatted with 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                        pager.getAdapter().getCount());
                indicatorView.setText(text);
            }

        });
        //如果activity发生恢复时（由OnSaveInstanceState保存）
        if (savedInstanceState != null) {
            // A restored position takes precedence over EXTRA_INDEX, so recreation keeps the page
            // the user was on.
            currentIndex = savedInstanceState.getInt(STATE_POSITION_KEY);//恢复当前窗口索引
        }

        pager.setCurrentItem(currentIndex);//设置Viewpager窗口
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());//保存当前窗口索引
    }

    /**
     * FragmentStatePagerAdapter keeps only pages near the current one, so getItem may be asked
     * again for a position and builds a new fragment each time.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(imageUrls[position], editable);//新建图片详情页，传入url
        }

    }

    /**
     * Null arguments return without touching the array or the result. Every URL ending with
     * deletedUrl is replaced, e.g. a deletedUrl of a.jpg matches an entry ending in /a.jpg. The
     * result Intent is set on each call, so the last call decides what the caller receives.
     */
    public void replaceUrl(String deletedUrl, String replaceUrl) {
        if (deletedUrl == null || replaceUrl == null) return;
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i].endsWith(deletedUrl)) {
                imageUrls[i] = replaceUrl;
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_URLS, imageUrls);
        setResult(RESULT_OK, data);
    }

}
