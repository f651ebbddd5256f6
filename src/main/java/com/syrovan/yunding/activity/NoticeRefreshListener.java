package com.syrovan.yunding.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NoticeRefreshListener implements PullToRefreshBase.f<ListView> {
    final NoticeMessageActivity activity;

    NoticeRefreshListener(NoticeMessageActivity activity) {
        this.activity = activity;
    }

    public void a(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadData(true);
    }

    public void b(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadData(false);
    }
}
