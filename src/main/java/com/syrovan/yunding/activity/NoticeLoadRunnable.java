/*
 * Loads one page of messages on a worker thread. It reads from the notice or the system-message
 * service depending on the activity's isSystemMessage flag. The list, the page number and this
 * runnable, which carries requestSeq, go to ListRefreshTask on the UI thread.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.MessageData;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.ArrayList;

class NoticeLoadRunnable implements Runnable {
    final int requestSeq;
    final boolean refresh;
    final NoticeMessageActivity activity;

    NoticeLoadRunnable(NoticeMessageActivity activity, boolean refresh, int requestSeq) {
        this.activity = activity;
        this.refresh = refresh;
        this.requestSeq = requestSeq;
    }

    public void run() {
        int page;
        ArrayList<MessageData> messages;
        // A refresh starts again from the first page, otherwise the next page is loaded
        if (refresh)
            page = 1;
        else
            page = activity.loadedPage + 1;
        // With loadedPage at 2, a load that is not a refresh asks for page 3, while a refresh
        // always asks for page 1.
        if (!activity.isSystemMessage)
            messages = WebServiceConnector.getNotices(page);
        else
            messages = WebServiceConnector.getSystemMessages(page);
        activity.runOnUiThread(new ListRefreshTask(this, messages, page));
    }
}
