package com.syrovan.yunding.activity;

import android.os.Handler;

import com.syrovan.yunding.net.WebServiceConnector;

class CommentSubmitRunnable implements Runnable {
    final String comment;
    final CommentClickListener parent;

    CommentSubmitRunnable(CommentClickListener commentclicklistener, String s) {
        parent = commentclicklistener;
        comment = s;
    }

    public void run() {
        com.syrovan.yunding.net.ValueLabelBean valuelabelbean = WebServiceConnector.upFeedback(comment);
        (new Handler(parent.activity.getMainLooper())).post(new CommentResultRunnable(this, valuelabelbean));
    }
}
