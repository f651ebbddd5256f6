/* Stand-in for the Easemob chat SDK: a text message from one user to a user or a group (to = group id). Not the vendor's code. */
package com.easemob.chat;

public class EMMessage {
	private final String from, to, text;
	private final boolean group;
	private final long msgTime = System.currentTimeMillis();

	public EMMessage(String from, String to, boolean group, String text) {
		this.from = from;
		this.to = to;
		this.group = group;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public boolean isGroup() {
		return group;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
