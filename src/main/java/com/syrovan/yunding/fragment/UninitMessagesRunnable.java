/*
 * Calls uninit on a new HMJniInterface; MessageMenuItemClickListener starts it on its own thread
 * just before opening the new-group screen.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.api.HMJniInterface;

class UninitMessagesRunnable implements Runnable {
    final MessageMenuItemClickListener parent;

    UninitMessagesRunnable(MessageMenuItemClickListener messageMenuItemClickListener) {
        parent = messageMenuItemClickListener;
    }

    @Override
    public void run() {
        new HMJniInterface().uninit();
    }
}
