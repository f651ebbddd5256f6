/*
 * Opens the user detail screen for the tapped contact, passing its Guid as USER_ID. The position
 * indexes filteredUsers, so it must match the list the adapter currently shows.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.view.View;

import com.syrovan.yunding.activity.UserInfoActivity;

class ContactClickListener implements View.OnClickListener {
    final ContactListFragment.ContactAdapter adapter;
    final int position;

    ContactClickListener(ContactListFragment.ContactAdapter contactAdapter, int position) {
        adapter = contactAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.getActivity().startActivity(new Intent(adapter.fragment.getActivity(), UserInfoActivity.class).putExtra("USER_ID", adapter.fragment.filteredUsers.get(position).Guid));
    }
}
