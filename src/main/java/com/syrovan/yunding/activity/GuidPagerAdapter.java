package com.syrovan.yunding.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class GuidPagerAdapter extends PagerAdapter {

    final List pages;
    final GuidActivity activity;

    GuidPagerAdapter(GuidActivity activity, List pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) pages.get(i));
    }

    public int getCount() {
        return pages.size();
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pages.get(i), 0);
        return pages.get(i);
    }

}
