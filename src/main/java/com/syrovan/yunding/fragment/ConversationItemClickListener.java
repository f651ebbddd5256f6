/*
 * Opens the chat screen for a tapped conversation and then calls the native uninit on a new
 * thread. Group conversations add chatType 2, and the conversation's user name is passed as
 * userId, with request code 1234.
 */
package com.syrovan.yunding.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.ui.ChatActivity;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;

    ConversationItemClickListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            // Positions shift by one for the header, so row 3 maps to adapter item 2.
            EMConversation conversation = fragment.conversationList.getItem(position - 1);
            if (conversation.isGroup()) {
                intent.putExtra("chatType", 2);
            }
            fragment.startActivityForResult(intent.putExtra("userId", conversation.getUserName()), 1234);
            new Thread(new UninitConversationRunnable(this)).start();
        }
    }
}
