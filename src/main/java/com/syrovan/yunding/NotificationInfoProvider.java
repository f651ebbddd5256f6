/*
 * Supplies the chat notifier with a title and a text line for an incoming message, both built from
 * the sender's nickname, which the application looks up from the message's sender.
 */
package com.syrovan.yunding;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.model.EaseNotifier;

class NotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {
    /**
     * Application used to turn a message's sender into a user that has a nickname.
     */
    final MyApplication app;

    NotificationInfoProvider(MyApplication app) {
        this.app = app;
    }

    /**
     * "<sender nickname>: <text>"; an unknown sender shows with its IM name.
     */
    @Override
    public String getDisplayedText(EMMessage message) {
        return app.getEaseUser(message.getFrom()).getNick() + ": " + message.getText();
    }

    /**
     * The sender's nickname.
     */
    @Override
    public String getTitle(EMMessage message) {
        return app.getEaseUser(message.getFrom()).getNick();
    }
}
