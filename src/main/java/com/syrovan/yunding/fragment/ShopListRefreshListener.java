package com.syrovan.yunding.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShopListRefreshListener implements PullToRefreshBase.f<ListView> {
    final ShopListFragment fragment;

    ShopListRefreshListener(ShopListFragment shopListFragment) {
        fragment = shopListFragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // Reloads shops with refresh set; the b callback is left empty.
        fragment.loadShops(true);
    }

    @Override
    public void b(PullToRefreshBase<ListView> pullToRefreshBase) {

    }
}
