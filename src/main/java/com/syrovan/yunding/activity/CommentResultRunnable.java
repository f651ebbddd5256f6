/*
 * Runs on the main thread with the feedback upload result and always hides the waiting view first.
 * A null result and a value other than 1 each get their own toast; the second appends the server
 * label after a colon when present. Value 1 shows a thank-you toast and finishes CommentActivity.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class CommentResultRunnable implements Runnable {
    final com.syrovan.yunding.net.ValueLabelBean result;
    final CommentSubmitRunnable parent;

    CommentResultRunnable(CommentSubmitRunnable parent, com.syrovan.yunding.net.ValueLabelBean result) {
        this.parent = parent;
        this.result = result;
    }

    public void run() {
        // parent.parent.activity reaches CommentActivity through the submit runnable and then its
        // click listener.
        parent.parent.activity.cancelWaiteView();
        // A null result gets a separate message from a server reply whose value is not 1.
        if (result == null) {
            Toast.makeText(parent.parent.activity, "\u63D0\u4EA4\u610F\u89C1\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC!", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.getValue() != 1) {
            Toast.makeText(parent.parent.activity, "\u63D0\u4EA4\u610F\u89C1\u5931\u8D25" + (result.getLabel() != null ? ":" + result.getLabel() : ""), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.parent.activity, "\u611F\u8C22\u60A8\u7684\u5B9D\u8D35\u610F\u89C1\u548C\u5EFA\u8BAE", Toast.LENGTH_LONG).show();
            parent.parent.activity.finish();
        }
    }
}
