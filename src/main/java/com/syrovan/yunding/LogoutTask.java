/*
 * Main-thread logout after a chat disconnect. It shows a toast for two specific error codes, signs
 * out of chat and push, blanks the stored password, opens the login screen, zeroes the unread
 * counters, finishes the activities in ActivityStack and clears cached data.
 */
package com.syrovan.yunding;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.syrovan.yunding.activity.LoginActivity;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.image.ToastUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.push.PushManager;

class LogoutTask implements Runnable {
    final DisconnectListener listener;
    final int errorCode;

    LogoutTask(DisconnectListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == -1023) {
            ToastUtil.show("聊天帐号被移除了！");
        } else if (errorCode == -1014) {
            ToastUtil.show("同一帐号已在其他地方登录！");
        }

        EMChatManager.getInstance().logout();
        PushManager.logout();
        PreferenceUtil.putString("PASS", "");
        // FLAG_ACTIVITY_NEW_TASK is needed because this starts the activity from the application
        // context rather than from an activity.
        listener.app.startActivity(new Intent(MyApplication.context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        DataManager.getInstance().mUnreadCount.AlarmCount = 0;
        DataManager.getInstance().mUnreadCount.NoticeCount = 0;
        DataManager.getInstance().mUnreadCount.SystemMessageCount = 0;
        DataManager.getInstance().mUnreadCount.PatrolTaskCount = 0;
        DataManager.getInstance().mUnreadCount.PatrolReportCount = 0;

        ActivityStack.finishAll();
        DataManager.getInstance().clearData();
    }
}
