/* Stand-in for the Easemob EaseUI controller: holds the host app's user profile provider and the notifier. Not the vendor's code. */
package com.easemob.easeui.controller;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	private static final EaseUI instance = new EaseUI();
	private final EaseNotifier notifier = new EaseNotifier();
	private EaseUserProfileProvider userProfileProvider;

	public static EaseUI getInstance() {
		return instance;
	}

	public void setUserProfileProvider(EaseUserProfileProvider provider) {
		userProfileProvider = provider;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/** The name shown for a chat name or group id: the group's name, or the provider's nickname. */
	public String getDisplayName(String name, boolean group) {
		if (group) {
			EMGroup g = EMGroupManager.getInstance().getGroup(name);
			return g != null ? g.getGroupName() : name;
		}
		EaseUser user = userProfileProvider != null ? userProfileProvider.getUser(name) : null;
		return user != null ? user.getNick() : name;
	}
}
