/*
 * Validates the feedback text and sends it only if its trimmed length is 5 to 500 characters. A
 * valid comment shows the waiting view and goes to CommentSubmitRunnable on a new thread. An
 * invalid one shows a short toast and nothing is sent.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrovan.yunding.R;

class CommentClickListener implements android.view.View.OnClickListener {
    final CommentActivity activity;

    CommentClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String comment = ((EditText) activity.findViewById(R.id.et_comment)).getText().toString().trim();
        // Length is measured after trim, so surrounding whitespace counts toward neither limit.
        if (comment.length() < 5 || comment.length() > 500) {
            Toast.makeText(activity, "\u8BF7\u6B63\u786E\u8F93\u5165\u4F60\u7684\u610F\u89C1\u6216\u5EFA\u8BAE\uFF0C5-500\u4E2A\u5B57\u7B26", Toast.LENGTH_SHORT).show();
            return;
        } else {
            activity.showWaiteView();
            (new Thread(new CommentSubmitRunnable(this, comment))).start();
            return;
        }
    }
}
