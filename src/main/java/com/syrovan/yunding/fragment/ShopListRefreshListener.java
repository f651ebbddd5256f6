/*
 * OnRefreshListener2 takes separate pull-down and pull-up callbacks, so both are implemented here
 * for the shop list. Each call goes to the fragment passed in at construction.
 */
package com.syrovan.yunding.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ShopListFragment fragment;

    ShopListRefreshListener(ShopListFragment shopListFragment) {
        fragment = shopListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads shops with refresh set; the pull-up callback is left empty.
        fragment.loadShops(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }
}
