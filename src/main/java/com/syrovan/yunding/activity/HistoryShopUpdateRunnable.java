/*
 * Replaces the activity's shop list with the loaded shops on the main thread and notifies
 * shopAdapter so the list redraws.
 */
package com.syrovan.yunding.activity;

import java.util.List;

class HistoryShopUpdateRunnable implements Runnable {
    final List shops;
    final HistoryShopLoadRunnable parent;

    HistoryShopUpdateRunnable(HistoryShopLoadRunnable parent, List shops) {
        this.parent = parent;
        this.shops = shops;
    }

    public void run() {
        // Clearing first keeps a repeated load from adding duplicate entries.
        parent.activity.shops.clear();
        parent.activity.shops.addAll(shops);
        parent.activity.shopAdapter.notifyDataSetChanged();
    }
}
