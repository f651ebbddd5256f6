/*
 * Runs on the UI thread after group creation fails: closes the progress dialog and shows a long
 * toast of the fail message followed by the SDK's localized error text.
 */
package com.syrovan.yunding.activity.chat;

import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupCreateErrorRunnable implements Runnable {
    final CreateGroupTask task;
    final EaseMobException e;

    GroupCreateErrorRunnable(CreateGroupTask task, EaseMobException e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        Toast.makeText(task.activity, task.failMessage + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
