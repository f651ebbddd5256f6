/*
 * Applies one fetched page of alarm history on the UI thread after LoadAlarmsRunnable's request
 * returns. The wait view and pull-to-refresh spinner are always stopped and the label is stamped
 * with the current time, even on a null result. The page is merged into alarms only when it passes
 * the request and page checks.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.AlarmHistoryInfo;

import java.util.List;

class AlarmsLoadedRunnable implements Runnable {
    final LoadAlarmsRunnable parent;
    final List<AlarmHistoryInfo> loadedAlarms;
    final int page;

    AlarmsLoadedRunnable(LoadAlarmsRunnable loadAlarmsRunnable, List<AlarmHistoryInfo> loadedAlarms, int page) {
        this.parent = loadAlarmsRunnable;
        this.loadedAlarms=loadedAlarms;
        this.page = page;
    }

    @Override
    public void run() {
        parent.fragment.getBaseActivity().cancelWaiteView();
        parent.fragment.listView.onRefreshComplete();
        parent.fragment.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于：" + AppUtils.formatDateTime(System.currentTimeMillis()));
        // only apply results of the latest request for the first or the next page
        if (loadedAlarms != null && this.parent.requestId == this.parent.fragment.requestSeq
                && (page == 1 || page == this.parent.fragment.pageIndex + 1)) {
            // At pageIndex 2, page 3 appends, page 1 replaces
            // and page 2 is dropped.
            this.parent.fragment.pageIndex = page;
            if (this.parent.fragment.pageIndex == 1) {
                this.parent.fragment.alarms.clear();
            }
            this.parent.fragment.alarms.addAll(loadedAlarms);
            this.parent.fragment.adapter.notifyDataSetChanged();
        }
        // The passed list is emptied after use whether or not it was applied; alarms is unaffected
        // because addAll copied its items across.
        if (loadedAlarms != null) {
            loadedAlarms.clear();

        }
    }
}
