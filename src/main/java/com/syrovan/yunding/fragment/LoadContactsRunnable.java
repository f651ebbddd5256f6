/*
 * Loads contacts in the background: shopId 0 takes DataManager's cached user list, any other id
 * fetches that shop's handlers. A non-null list is sorted and posted to the fragment's handler.
 */
package com.syrovan.yunding.fragment;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.Collections;
import java.util.List;

class LoadContactsRunnable implements Runnable {
    final ContactListFragment fragment;

    LoadContactsRunnable(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        final List<UserInfo> users =  fragment.shopId == 0 ? DataManager.getInstance().userlist : WebServiceConnector.getHandlers(fragment.shopId);
        if (users != null) {
            // For shopId 0 this sorts DataManager's shared list in place.
            Collections.sort(users, new SortLettersComparator(this));
        }
        fragment.handler.post(new ContactsLoadedRunnable(this,users));
    }
}
