package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.MessageData;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.ArrayList;

class NoticeLoadRunnable implements Runnable {
    final int page;
    final boolean refresh;
    final NoticeMessageActivity activity;

    NoticeLoadRunnable(NoticeMessageActivity noticemessageactivity, boolean flag, int i) {
        activity = noticemessageactivity;
        refresh = flag;
        page = i;
    }

    public void run() {
        int i;
        ArrayList<MessageData> arraylist;
        // A refresh starts again from the first page, otherwise the next page is loaded
        if (refresh)
            i = 1;
        else
            i = activity.loadedPage + 1;
        if (!activity.isSystemMessage)
            arraylist = WebServiceConnector.getNotices(i);
        else
            arraylist = WebServiceConnector.getSystemMessages(i);
        activity.runOnUiThread(new ListRefreshTask(this, arraylist, i));
    }
}
