/*
 * Runs off the UI thread to create a chat group with the Easemob SDK. It reads the
 * NewGroupActivity form and the members picked in the contact selector, then hands the outcome
 * back to the UI thread: OpenGroupChatRunnable on success, GroupCreateErrorRunnable on an SDK
 * error.
 */
package com.syrovan.yunding.activity.chat;

import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class CreateGroupTask implements Runnable {
    final NewGroupActivity activity;
    final Intent intent;
    final String failMessage;

    CreateGroupTask(NewGroupActivity activity, Intent intent, String failMessage) {
        this.activity = activity;
        this.intent = intent;
        this.failMessage = failMessage;
    }

    @Override
    public void run() {
        // 调用sdk创建群组方法

        String groupName = activity.groupNameEdit.getText().toString().trim();
        String introduction = activity.groupIntroEdit.getText().toString();
        // Members come from the selector's reply Intent; getStringArrayExtra yields null if the
        // newmembers extra is absent.
        String[] members = intent.getStringArrayExtra("newmembers");
        try {
            EMGroup emGroup;
            // The invite checkbox is read only for private groups, which is why
            // InviteVisibilityListener hides its row for public ones.
            if (activity.publicCheckBox.isChecked()) {
                // 创建公开群
                emGroup = EMGroupManager.getInstance().createPublicGroup(groupName, introduction, members, true, 200);
            } else {
                // 创建私有群, 是否允许成员邀请由复选框决定
                emGroup = EMGroupManager.getInstance().createPrivateGroup(groupName, introduction, members, activity.memberInviteCheckBox.isChecked(),200);
            }
            // 如果创建成功，关闭对话框，跳转到对应的群聊页面

            activity.runOnUiThread(new OpenGroupChatRunnable(this, emGroup));

        } catch (final EaseMobException e) {
            activity.runOnUiThread(new GroupCreateErrorRunnable(this, e));
        }
    }
}
