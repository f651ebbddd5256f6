/* Stand-in for the Easemob EaseUI conversation list: a ListView showing the given conversations (name, unread count, time, last text). Not the vendor's code. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EaseConversationList extends ListView {
	private ArrayAdapter<EMConversation> adapter;

	public EaseConversationList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows this list; the caller may refill it and call refresh(). */
	public void init(List<EMConversation> conversations) {
		adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				EMConversation c = getItem(position);
				EMMessage last = c.getLastMessage();
				int unread = c.getUnreadMsgCount();
				((TextView) view.findViewById(android.R.id.text1)).setText(EaseUI.getInstance().getDisplayName(c.getUserName(), c.isGroup())
						+ (unread > 0 ? " (" + unread + ")" : "")
						+ (last != null ? "  " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.getMsgTime())) : ""));
				((TextView) view.findViewById(android.R.id.text2)).setText(last != null ? last.getText() : "");
				return view;
			}
		};
		setAdapter(adapter);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public EMConversation getItem(int position) {
		return adapter.getItem(position);
	}
}
