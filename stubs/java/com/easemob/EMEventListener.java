/* Stand-in for the Easemob chat SDK: receives the events it registered for with EMChatManager. Not the vendor's code. */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
