/*
 * Main-thread result of stopping a local recording in ToggleLocalRecordTask. It hides gvRecording
 * when postStopLocalRecord returned true; otherwise it shows a failure toast and leaves the
 * indicator shown, matching isRecording, which also stays true.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class HideRecordStoppedTask implements Runnable {
    final ToggleLocalRecordTask toggleTask;
    final boolean success;

    HideRecordStoppedTask(ToggleLocalRecordTask toggleLocalRecordTask, boolean clsRecResult) {
        this.toggleTask = toggleLocalRecordTask;
        this.success = clsRecResult;
    }

    public void run() {
        if (success) {
            toggleTask.activity.gvRecording.setVisibility(View.GONE);
        } else {
            Toast.makeText(toggleTask.activity, "关闭录像失败", Toast.LENGTH_SHORT).show();
        }
    }
}
