/*
 * Stand-in for the Easemob chat SDK: an in-memory chat service in this process. It keeps users
 * (password fixed at first login), each user's conversations and the messages between them.
 * sendMessage delivers to every party: the logged-in user's listeners get EventNewMessage for a
 * message from someone else, EventConversationListChanged for their own. disconnect(code) raises
 * a connection error (-1023 account removed, -1014 logged in elsewhere). Not the vendor's code.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final Set<EMConnectionListener> connectionListeners = new CopyOnWriteArraySet<EMConnectionListener>();
	private volatile String currentUser;
	private volatile Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String password, EMCallBack callback) {
		synchronized (this) {
			String known = users.get(user);
			// Unlike the real chat service, which accepts only accounts already registered on its
			// server, any new non-empty name is accepted here, and the password given at its first
			// login becomes its fixed password.
			if (user == null || user.length() == 0 || password == null || (known != null && !known.equals(password))) {
				callback.onError(-1, "invalid user name or password");
				return;
			}
			users.put(user, password);
			currentUser = user;
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
		conversations = new Hashtable<String, EMConversation>();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public synchronized void loadAllConversations() {
		if (currentUser != null) conversations = tableOf(currentUser);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
		return conversations.remove(userName) != null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (conversations) {
			for (EMConversation c : conversations.values()) count += c.getUnreadMsgCount();
		}
		return count;
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** The connection ends with errorCode; every connection listener is told. */
	public void disconnect(int errorCode) {
		for (EMConnectionListener l : connectionListeners) l.onDisconnected(errorCode);
	}

	/** Stores the message in the conversation of each party (the group's members, or sender and receiver). */
	public void sendMessage(EMMessage message) {
		String from = message.getFrom();
		EMNotifierEvent event;
		synchronized (this) {
			if (from == null) return;
			Set<String> parties = new LinkedHashSet<String>();
			parties.add(from);
			EMGroup group = message.isGroup() ? EMGroupManager.getInstance().getGroup(message.getTo()) : null;
			if (group != null) parties.addAll(group.getMembers());
			else if (!message.isGroup()) parties.add(message.getTo());
			for (String p : parties) {
				String key = message.isGroup() || p.equals(from) ? message.getTo() : from;
				Hashtable<String, EMConversation> table = tableOf(p);
				EMConversation c = table.get(key);
				if (c == null) table.put(key, c = new EMConversation(key, message.isGroup()));
				c.addMessage(message, !p.equals(from));
			}
			if (!parties.contains(currentUser)) return;
			event = new EMNotifierEvent(from.equals(currentUser) ? EMNotifierEvent.Event.EventConversationListChanged
					: EMNotifierEvent.Event.EventNewMessage, message);
		}
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet()) {
			if (e.getValue().contains(event.getEvent())) e.getKey().onEvent(event);
		}
	}

	private Hashtable<String, EMConversation> tableOf(String user) {
		Hashtable<String, EMConversation> table = store.get(user);
		if (table == null) store.put(user, table = new Hashtable<String, EMConversation>());
		return table;
	}
}
