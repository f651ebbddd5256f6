/*
 * Reports a failed shop refresh on the UI thread. ShopLoader posts it to the fragment's handler,
 * and it shows the result label in a toast, ends the pull-to-refresh animation and stamps the
 * last-updated label with the current time.
 */
package com.syrovan.yunding.fragment;

import android.widget.Toast;

import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.net.ValueLabelBean;

class RefreshErrorRunnable implements Runnable {
    final ShopLoader loader;
    final ValueLabelBean result;

    RefreshErrorRunnable(ShopLoader shopLoader, ValueLabelBean refreshResult) {
        this.loader = shopLoader;
        this.result = refreshResult;
    }

    public void run() {
        Toast.makeText(loader.fragment.getActivity(), "刷新失败:" + result.getLabel(), Toast.LENGTH_SHORT).show();
        // ShopLoader returns right after posting this, so the list is not reloaded on the failure
        // path and the refresh animation has to be ended here.
        loader.fragment.shopListView.onRefreshComplete();
        loader.fragment.shopListView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于：" + AppUtils.formatDateTime(System.currentTimeMillis()));
    }
}
