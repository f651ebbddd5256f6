/*
 * Replaces the shop fragment's allGroups with the loaded raw-typed list and redraws the adapter.
 * The list must be non-null, because addAll throws on null.
 */
package com.syrovan.yunding.fragment;

import java.util.List;

class RefreshListRunnable implements Runnable {
    final ShopLoader loader;
    final List groups;

    RefreshListRunnable(ShopLoader shopLoader, List list) {
        super();
        this.loader = shopLoader;
        this.groups = list;
    }

    @Override
    public void run() {
        this.loader.fragment.allGroups.clear();
        this.loader.fragment.allGroups.addAll(this.groups);
        this.loader.fragment.shopAdapter.notifyDataSetChanged();
        // onRefreshComplete() is called only for a refresh load.
        if (!this.loader.refresh) {
            return;
        }
        this.loader.fragment.shopListView.onRefreshComplete();
    }
}
