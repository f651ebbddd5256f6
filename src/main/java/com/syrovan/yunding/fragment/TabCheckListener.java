/*
 * Switches the shop fragment's ViewFlipper when the tab radio group changes: the shop-list button
 * shows child 0, and any other checked button shows child 1.
 */
package com.syrovan.yunding.fragment;

import android.widget.RadioGroup;

import com.syrovan.yunding.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final ShopListFragment fragment;

    TabCheckListener(ShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.viewFlipper.setDisplayedChild(checkedId == R.id.rb_shoplist ? 0 : 1);
    }
}
