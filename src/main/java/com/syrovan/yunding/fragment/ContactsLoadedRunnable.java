/*
 * Runs on the fragment's handler with LoadContactsRunnable's result, replacing allUsers with the
 * loaded list and redrawing. A null result keeps the old contacts and only dismisses the wait
 * view.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.UserInfo;

import java.util.List;

class ContactsLoadedRunnable implements Runnable {
    final LoadContactsRunnable parent;
    final List<UserInfo> users;

    ContactsLoadedRunnable(LoadContactsRunnable loadContactsRunnable,List<UserInfo> users) {
        this.parent = loadContactsRunnable;
        this.users=users;
    }

    @Override
    public void run() {
        parent.fragment.getBaseActivity().cancelWaiteView();
        if (users != null) {
            parent.fragment.allUsers.clear();
            parent.fragment.allUsers.addAll(users);
            parent.fragment.adapter.notifyDataSetChanged();
            // Every contact starts unselected after a reload, since selected is set false for each
            // entry.
            for (UserInfo info : parent.fragment.allUsers) {
                info.selected = false;
            }
        }
    }
}
