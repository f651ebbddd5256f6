package com.syrovan.yunding.fragment;

import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.AlarmHistoryInfo;

import java.util.List;

class AlarmsLoadedRunnable implements Runnable {
    final LoadAlarmsRunnable parent;
    final List<AlarmHistoryInfo> arrayList;
    final int qualsInteger;

    AlarmsLoadedRunnable(LoadAlarmsRunnable loadAlarmsRunnable, List<AlarmHistoryInfo> arrayList, int qualsInteger) {
        this.parent = loadAlarmsRunnable;
        this.arrayList=arrayList;
        this.qualsInteger = qualsInteger;
    }

    @Override
    public void run() {
        // These steps run for every response, even a stale or null one.
        parent.fragment.getBaseActivity().cancelWaiteView();
        parent.fragment.listView.onRefreshComplete();
        parent.fragment.listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新于：" + AppUtils.formatDateTime(System.currentTimeMillis()));
        // only apply results of the latest request for the first or the next page
        if (arrayList != null && this.parent.requestId == this.parent.fragment.requestSeq
                && (qualsInteger == 1 || qualsInteger == this.parent.fragment.pageIndex + 1)) {
            // qualsInteger is the requested page. At pageIndex 2, page 3 appends, page 1 replaces
            // and page 2 is dropped.
            this.parent.fragment.pageIndex = qualsInteger;
            if (this.parent.fragment.pageIndex == 1) {
                this.parent.fragment.alarms.clear();
            }
            this.parent.fragment.alarms.addAll(arrayList);
            this.parent.fragment.adapter.notifyDataSetChanged();
        }
        if (arrayList != null) {
            // The list is emptied after copying, so the caller must not reuse it.
            arrayList.clear();

        }
    }
}
