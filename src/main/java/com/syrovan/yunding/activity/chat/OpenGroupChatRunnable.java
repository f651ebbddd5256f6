/*
 * Runs on the UI thread after a group is created: closes the progress dialog, ends
 * NewGroupActivity with RESULT_OK and opens ChatActivity in group mode for the new group's id.
 */
package com.syrovan.yunding.activity.chat;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chatuidemo.ui.ChatActivity;

class OpenGroupChatRunnable implements Runnable {
    final CreateGroupTask task;
    final EMGroup emGroup;

    OpenGroupChatRunnable(CreateGroupTask task, EMGroup emGroup) {
        this.task = task;
        this.emGroup = emGroup;
    }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        task.activity.setResult(Activity.RESULT_OK);
        // finish() only schedules the close, so the activity can still start ChatActivity below.
        task.activity.finish();
        Intent intent = new Intent(task.activity, ChatActivity.class);
        // 2: 群聊
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", emGroup.getGroupId());
        task.activity.startActivity(intent);
    }
}
