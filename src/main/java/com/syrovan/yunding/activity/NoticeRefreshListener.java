/*
 * Connects the pull-to-refresh list's two gestures to the activity. Pulling down reloads from the
 * first page through loadData(true), and pulling up fetches the next page through loadData(false).
 */
package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NoticeMessageActivity activity;

    NoticeRefreshListener(NoticeMessageActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadData(true);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadData(false);
    }
}
