/*
 * Loads the shop list for ShopListFragment on a background thread. With refresh set, it first asks
 * DataManager to re-download the data. If the returned value is anything other than 1, it posts
 * RefreshErrorRunnable and stops. Otherwise it reads the shops for fragment.selectedGroupId, sorts
 * them by sortLetters with ShopSortComparator and posts RefreshListRunnable with the sorted list
 * on the fragment's handler.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.net.ValueLabelBean;

import java.util.Collections;
import java.util.List;

class ShopLoader implements Runnable {

    final ShopListFragment fragment;
    final boolean refresh;

    ShopLoader(ShopListFragment fragment, boolean needDownLoadData) {
        this.fragment = fragment;
        this.refresh = needDownLoadData;
    }

    public void run() {
        if (refresh) {
            ValueLabelBean refreshResult = DataManager.getInstance().refreshDownLoadData();
            if (refreshResult.getValue() != 1) {
                fragment.handler.post(new RefreshErrorRunnable(this, refreshResult));
                return;
            }
        }

        List<GroupInfo> shopList;
        // selectedGroupId is read when the thread runs, not when the loader is built.
        shopList = DataManager.getInstance().getShopList(fragment.selectedGroupId);
        // A null list posts nothing, so the fragment keeps showing what it had.
        if (shopList != null) {
            // 按照首字母排序
            Collections.sort(shopList, new ShopSortComparator(this));
            if (shopList != null) {
                fragment.handler.post(new RefreshListRunnable(this, shopList));
            }
        }
    }

}
