/*
 * Calls init on a new HMJniInterface on the running thread; the message screen's listeners start
 * the matching uninit calls.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.api.HMJniInterface;

class InitMessagesRunnable implements Runnable {
    final MessageFragment fragment;

    InitMessagesRunnable(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void run() {
        new HMJniInterface().init();
    }
}
