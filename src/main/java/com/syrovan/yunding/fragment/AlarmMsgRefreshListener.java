/*
 * Sends the list's pull-to-refresh gestures to AlarmMsgFragment.loadAlarms. Pulling down passes
 * true and pulling up passes false, and the listener keeps no state of its own.
 */
package com.syrovan.yunding.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlarmMsgRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final AlarmMsgFragment fragment;

    AlarmMsgRefreshListener(AlarmMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadAlarms(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadAlarms(false);
    }
}
