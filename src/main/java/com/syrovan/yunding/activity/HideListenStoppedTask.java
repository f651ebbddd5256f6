/*
 * Main-thread result of the stop of listening that ToggleTalkTask does before opening talk. It
 * hides gvListening only when postStopAudio returned true; on failure it changes nothing and shows
 * no message.
 */
package com.syrovan.yunding.activity;

import android.view.View;

class HideListenStoppedTask implements Runnable {
    final ToggleTalkTask toggleTask;
    final boolean success;

    HideListenStoppedTask(ToggleTalkTask toggleTalkTask, boolean stopResult) {
        this.toggleTask = toggleTalkTask;
        this.success = stopResult;
    }

    public void run() {
        if (success) {
            toggleTask.activity.gvListening.setVisibility(View.GONE);
        }
    }
}
