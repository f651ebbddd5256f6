/* Stand-in for the Easemob chat SDK: one user's conversation with a user or group, its messages and unread count. Not the vendor's code. */
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
	private final String userName;
	private final boolean group;
	private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();
	private volatile int unread;

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.group = group;
	}

	void addMessage(EMMessage message, boolean incoming) {
		messages.add(message);
		if (incoming) unread++;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return group;
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void markAllMessagesAsRead() {
		unread = 0;
	}
}
