/*
 * Reloads the message fragment's conversations on each broadcast received; the refresh runs before
 * the action is examined, so any delivered action triggers it.
 */
package com.syrovan.yunding.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupChangedReceiver extends BroadcastReceiver {
    final MessageFragment fragment;

    GroupChangedReceiver(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshConversations();
        if (intent.getAction().equals("action_group_changed")) {
        }
    }
}
