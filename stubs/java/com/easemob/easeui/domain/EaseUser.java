/* Stand-in for the Easemob EaseUI user: a chat name with the nickname and avatar the host app gives it. Not the vendor's code. */
package com.easemob.easeui.domain;

public class EaseUser {
	private final String username;
	private String nick, avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** The nickname, or the chat name when none was set. */
	public String getNick() {
		return nick != null && nick.length() > 0 ? nick : username;
	}
}
