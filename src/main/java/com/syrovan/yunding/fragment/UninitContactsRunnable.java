/*
 * Calls uninit on a new HMJniInterface on the running thread, pairing with InitContactsRunnable's
 * init.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.api.HMJniInterface;

class UninitContactsRunnable implements Runnable {
    final ContactListFragment fragment;

    UninitContactsRunnable(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        new HMJniInterface().uninit();
    }
}
