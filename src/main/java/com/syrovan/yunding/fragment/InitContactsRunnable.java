/*
 * Calls init on a new HMJniInterface on whichever thread runs this; UninitContactsRunnable makes
 * the matching uninit call.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.api.HMJniInterface;

class InitContactsRunnable implements Runnable {
    final ContactListFragment fragment;

    InitContactsRunnable(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        new HMJniInterface().init();
    }
}
