/*
 * Main-thread result of stopping talk in ToggleTalkTask. It hides gvTalking when stopTalk returned
 * 0; otherwise it shows a failure toast and keeps the indicator, matching isTalking, which keeps
 * its session handle.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class HideTalkStoppedTask implements Runnable {
    final ToggleTalkTask toggleTask;
    final boolean success;

    HideTalkStoppedTask(ToggleTalkTask toggleTalkTask, boolean talkResult) {
        this.toggleTask = toggleTalkTask;
        this.success = talkResult;
    }

    public void run() {
        if (success) {
            toggleTask.activity.gvTalking.setVisibility(View.GONE);
        } else {
            Toast.makeText(toggleTask.activity, "关闭对讲失败", Toast.LENGTH_SHORT).show();
        }
    }
}
