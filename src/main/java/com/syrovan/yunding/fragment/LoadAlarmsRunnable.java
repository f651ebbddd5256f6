/*
 * Fetches one page of alarm history off the UI thread and returns it through runOnUiThread. It
 * asks for page 1 on refresh, otherwise the page after the fragment's current one, within the
 * fragment's time range. requestId travels with the result so the UI side can drop replies that
 * are not the latest.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.AlarmHistoryInfo;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.ArrayList;

class LoadAlarmsRunnable implements Runnable {
    final AlarmMsgFragment fragment;
    final boolean isRefresh;
    final int requestId;

    LoadAlarmsRunnable(AlarmMsgFragment alarmMsgFragment, boolean refresh, int requestId) {
        fragment = alarmMsgFragment;
        isRefresh = refresh;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        int pageIndex = this.isRefresh ? 1 : fragment.pageIndex + 1;
        // comma-separated serial numbers of the selected group's devices
        String serials = "";
        // With no selected group or a null device list, serials stays empty and the request is
        // sent with it. An empty device list instead clears the alarms and sends no request.
        if (!(fragment.selectedGroup == null || fragment.selectedGroup.mDevList == null)) {
            if (fragment.selectedGroup.mDevList.size() == 0) {
                fragment.getBaseActivity().runOnUiThread(new ClearAlarmsRunnable(this));

                return;
            }
            for (DeviceInfo deviceInfo : fragment.selectedGroup.mDevList) {
                // Devices A1 and B2 give "A1,B2".
                serials = serials.equals("") ? deviceInfo.SN : serials + "," + deviceInfo.SN;
            }
        }

        final ArrayList<AlarmHistoryInfo> alarmHistory = WebServiceConnector.getAlarmHistory(fragment.startTime, fragment.endTime, pageIndex, serials);

        fragment.getBaseActivity().runOnUiThread(new AlarmsLoadedRunnable(this, alarmHistory, pageIndex));

    }
}
