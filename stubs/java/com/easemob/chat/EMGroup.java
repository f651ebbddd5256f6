/* Stand-in for the Easemob chat SDK: a group held in memory by EMGroupManager (owner first in members). Not the vendor's code. */
package com.easemob.chat;

import java.util.List;

public class EMGroup {
	private final String groupId, groupName;
	private final List<String> members;

	EMGroup(String groupId, String groupName, List<String> members) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.members = members;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		return members;
	}
}
