/*
 * Feeds a ViewPager from a list of ready-made page views. Each page object is the view itself,
 * which is why isViewFromObject compares by identity.
 */
package com.syrovan.yunding.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class PicturePagerAdapter extends PagerAdapter
{
	final PicBrowserActivity activity;
	
	/**
	 * Every element must be a View, because instantiateItem and destroyItem cast without checking.
	 */
	final List pages;
	
	PicturePagerAdapter(PicBrowserActivity activity, List pages)
	{
		super();
		this.activity = activity;
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)pages.get(position));
	}
	
	@Override
	public int getCount()
	{
		return pages.size();
	}
	
	@Override
	public boolean isViewFromObject(View v, Object obj)
	{
		return v == obj;
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)pages.get(position), 0);
		// Returning the view as the key lets destroyItem and isViewFromObject match it later.
		return pages.get(position);
	}
}
