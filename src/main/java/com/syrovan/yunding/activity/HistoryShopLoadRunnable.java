/*
 * Fetches the history shop list from DataManager on a worker thread and posts it to the activity's
 * main handler for display. A null list leaves the screen unchanged.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;

import java.util.List;

class HistoryShopLoadRunnable implements Runnable {
    final HistoryShopListActivity activity;

    HistoryShopLoadRunnable(HistoryShopListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List<GroupInfo> list = DataManager.getInstance().getHistoryShopList();
        if (list != null)
            activity.mainHandler.post(new HistoryShopUpdateRunnable(this, list));
    }
}
