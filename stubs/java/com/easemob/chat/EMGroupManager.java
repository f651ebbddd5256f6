/* Stand-in for the Easemob chat SDK: groups held in memory for the whole process. Not the vendor's code. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
	private long nextId = System.currentTimeMillis();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Groups live in memory for the whole process, so there is nothing to load. */
	public void loadAllGroups() {
	}

	/**
	 * The description, the approval and invite flags are ignored here, while the real manager
	 * creates the group on the server with that description and setting.
	 */
	public EMGroup createPublicGroup(String name, String desc, String[] members, boolean needApproval, int maxUsers) throws EaseMobException {
		return create(name, members, maxUsers);
	}

	public EMGroup createPrivateGroup(String name, String desc, String[] members, boolean allowInvites, int maxUsers) throws EaseMobException {
		return create(name, members, maxUsers);
	}

	public EMGroup getGroup(String groupId) {
		return groupId == null ? null : groups.get(groupId);
	}

	private synchronized EMGroup create(String name, String[] members, int maxUsers) throws EaseMobException {
		String owner = EMChatManager.getInstance().getCurrentUser();
		if (owner == null) throw new EaseMobException("not logged in");
		if (name == null || name.length() == 0) throw new EaseMobException("group name is empty");
		List<String> all = new ArrayList<String>();
		all.add(owner);
		for (String m : members == null ? new String[0] : members) {
			if (m != null && !all.contains(m)) all.add(m);
		}
		if (all.size() > maxUsers) throw new EaseMobException("too many members: " + all.size() + " > " + maxUsers);
		EMGroup group = new EMGroup(String.valueOf(nextId++), name, all);
		groups.put(group.getGroupId(), group);
		return group;
	}
}
