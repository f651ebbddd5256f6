/*
 * Relays every edit of the watched text to a ContactListFragment by notifying its adapter field
 * once the change is complete. The two earlier callbacks do nothing, and fragment.adapter must be
 * set before the first edit.
 */
package com.syrovan.yunding.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchTextWatcher implements TextWatcher {
    final ContactListFragment fragment;

    ContactSearchTextWatcher(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback acts: each edit notifies the contact adapter so the list redraws.
     */
    @Override
    public void afterTextChanged(Editable s) {
        fragment.adapter.notifyDataSetChanged();
    }
}
