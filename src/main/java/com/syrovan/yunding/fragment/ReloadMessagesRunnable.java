/*
 * Calls the message fragment's refreshConversations on whichever thread or handler runs this
 * runnable.
 */
package com.syrovan.yunding.fragment;

class ReloadMessagesRunnable implements Runnable {
    final MessageFragment fragment;

    ReloadMessagesRunnable(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void run() {
        fragment.refreshConversations();
    }
}
