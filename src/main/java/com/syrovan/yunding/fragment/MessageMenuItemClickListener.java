/*
 * Handles the message screen's popup menu. Item 2 starts the native uninit on a new thread and
 * opens the new-group screen with request code 1235, item 1 opens the add-notice screen, and other
 * ids do nothing. Returning false reports the click as not consumed.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.syrovan.yunding.activity.AddNoticeActivity;
import com.syrovan.yunding.activity.chat.NewGroupActivity;

class MessageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final MessageFragment fragment;

    MessageMenuItemClickListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 2: {
                new Thread(new UninitMessagesRunnable(this)).start();
                fragment.startActivityForResult(new Intent(fragment.getActivity(), NewGroupActivity.class), 1235);
                break;
            }
            case 1: {
                fragment.startActivity(new Intent(fragment.getActivity(), AddNoticeActivity.class));
                break;
            }

        }
        return false;
    }
}
