/*
 * Called by the chat helper when the connection drops; it hands the error code to a LogoutTask
 * posted to the main thread, because that task shows toasts and starts activities.
 */
package com.syrovan.yunding;

import android.os.Handler;

import com.easemob.chatuidemo.DemoHelper;

class DisconnectListener implements DemoHelper.OnDisconnectedListener {
    final MyApplication app;

    DisconnectListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onDisconnected(int errorCode) {
        Handler handler = new Handler(MyApplication.context.getMainLooper());
        handler.post(new LogoutTask(this, errorCode));
    }
}
