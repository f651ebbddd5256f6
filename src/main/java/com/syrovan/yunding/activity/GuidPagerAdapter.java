/*
 * Serves a fixed list of prebuilt views to the guide ViewPager. Each page's key object is the view
 * itself, added to the container in instantiateItem and removed in destroyItem. That is why
 * isViewFromObject can be a plain identity check.
 */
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

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    public int getCount() {
        return pages.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        return pages.get(position);
    }

}
