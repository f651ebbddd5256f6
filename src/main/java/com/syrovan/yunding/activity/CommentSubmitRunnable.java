/*
 * Runs on a worker thread and sends the comment through WebServiceConnector.upFeedback. It hands
 * the result to the activity's main looper as a CommentResultRunnable, so all UI work happens on
 * the main thread.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.net.WebServiceConnector;

class CommentSubmitRunnable implements Runnable {
    final String comment;
    final CommentClickListener parent;

    CommentSubmitRunnable(CommentClickListener parent, String comment) {
        this.parent = parent;
        this.comment = comment;
    }

    public void run() {
        com.syrovan.yunding.net.ValueLabelBean result = WebServiceConnector.upFeedback(comment);
        (new Handler(parent.activity.getMainLooper())).post(new CommentResultRunnable(this, result));
    }
}
