/*
 * Keeps the page indicator text in step with the image pager. It formats the viewpager_indicator
 * string with a one-based position and the adapter's page count.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.R;

class ImagePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePageListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int position) {
        // On the third of 8 images, position is 2, so the format arguments are 3 and 8.
        String text = activity.getString(R.string.viewpager_indicator, new Object[] {
                Integer.valueOf(position + 1), Integer.valueOf(activity.pager.getAdapter().getCount())
        });
        activity.indicatorView.setText(text);
    }
}
