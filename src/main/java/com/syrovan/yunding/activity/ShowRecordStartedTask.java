/*
 * Main-thread result of starting a local recording. It reads currentDevice.isRecording, which
 * ToggleLocalRecordTask set from postStartLocalRecord just before posting, and shows gvRecording
 * if true or a failure toast if false.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

class ShowRecordStartedTask implements Runnable {
    final ToggleLocalRecordTask toggleTask;

    ShowRecordStartedTask(ToggleLocalRecordTask toggleLocalRecordTask) {
        this.toggleTask = toggleLocalRecordTask;
    }

    public void run() {
        if (toggleTask.activity.currentDevice.isRecording) {
            toggleTask.activity.gvRecording.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(toggleTask.activity, "录像失败", Toast.LENGTH_SHORT).show();
        }
    }
}
