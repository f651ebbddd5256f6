/* Stand-in for the Easemob chat SDK: one chat event and its data (the EMMessage). Not the vendor's code. */
package com.easemob;

public class EMNotifierEvent {
	public enum Event { EventNewMessage, EventOfflineMessage, EventConversationListChanged }

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
