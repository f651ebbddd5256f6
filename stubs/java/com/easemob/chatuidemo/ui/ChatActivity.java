/*
 * Stand-in for the Easemob chat demo's chat screen, built in code: the messages of one
 * conversation (extra "userId"; "chatType" 2 = group) as "name: text" rows, an EditText and a send
 * Button. Tapping a row opens the sender's profile through DemoHelper. Not the vendor's code.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements EMEventListener, Runnable, View.OnClickListener, AdapterView.OnItemClickListener {
	String userId;
	boolean group;
	EditText editText;
	final List<String> rows = new ArrayList<String>();
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		group = getIntent().getIntExtra("chatType", 1) == 2;
		setTitle(EaseUI.getInstance().getDisplayName(userId, group));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		editText = new EditText(this);
		bar.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(this);
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
				EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });
		run();
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (!isFinishing()) runOnUiThread(this); // a closed chat no longer reads its messages
	}

	/** Reloads the rows from the conversation and marks it read. */
	@Override
	public void run() {
		rows.clear();
		messages.clear();
		EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(userId);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			for (EMMessage m : conversation.getAllMessages()) {
				messages.add(m);
				rows.add(EaseUI.getInstance().getDisplayName(m.getFrom(), false) + ": " + m.getText());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString();
		if (text.trim().length() == 0) return;
		EMChatManager.getInstance().sendMessage(new EMMessage(EMChatManager.getInstance().getCurrentUser(), userId, group, text));
		editText.setText("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DemoHelper.OnGotoUserProfileListener l = DemoHelper.getInstance().getOnGotoUserProfileListener();
		if (l != null) l.OnGotoUserProfile(this, messages.get(position).getFrom());
	}
}
