/*
 * Runs on the UI thread when the selected group has no devices: paging restarts at page 1, the
 * alarm list is emptied and redrawn, and the wait view is dismissed.
 */
package com.syrovan.yunding.fragment;

class ClearAlarmsRunnable implements Runnable {
    final LoadAlarmsRunnable parent;

    ClearAlarmsRunnable(LoadAlarmsRunnable loadAlarmsRunnable) {
        parent = loadAlarmsRunnable;
    }

    @Override
    public void run() {
        parent.fragment.pageIndex = 1;
        if (parent.fragment.pageIndex == 1) {
            parent.fragment.alarms.clear();
        }
        parent.fragment.adapter.notifyDataSetChanged();
        parent.fragment.getBaseActivity().cancelWaiteView();
    }
}
