/*
 * Calls uninit on a new HMJniInterface; ConversationItemClickListener runs it on its own thread
 * right after opening a chat, keeping the call off the UI thread.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.api.HMJniInterface;

class UninitConversationRunnable implements Runnable {
    final ConversationItemClickListener parent;

    UninitConversationRunnable(ConversationItemClickListener conversationItemClickListener) {
        parent = conversationItemClickListener;
    }

    @Override
    public void run() {
        new HMJniInterface().uninit();
    }
}
