/*
 * Main-thread result of starting talk. isTalking holds what startTalk returned, and -1 means no
 * session, so gvTalking is shown for any other value and a failure toast for -1.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class ShowTalkStartedTask implements Runnable {
    final ToggleTalkTask toggleTask;

    ShowTalkStartedTask(ToggleTalkTask toggleTalkTask) {
        this.toggleTask = toggleTalkTask;
    }

    public void run() {
        if (toggleTask.activity.currentDevice.isTalking != -1) {
            toggleTask.activity.gvTalking.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(toggleTask.activity, "对讲失败", Toast.LENGTH_SHORT).show();
        }
    }
}
