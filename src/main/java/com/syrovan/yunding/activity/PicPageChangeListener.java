/*
 * Attached to the ViewPager of PicBrowserActivity; the scroll-state, scroll-offset and selection
 * callbacks all have empty bodies.
 */
package com.syrovan.yunding.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the picture browser; every page shows the same picture, so nothing is updated.
 */
class PicPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PicBrowserActivity activity;
	
	PicPageChangeListener(PicBrowserActivity activity)
	{
		this.activity = activity;
	}
	
	public void onPageScrollStateChanged(int state)
	{
	}
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	/**
	 * position is the index of the newly selected page and is ignored here.
	 */
	public void onPageSelected(int position)
	{
	}
}
