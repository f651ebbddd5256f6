/* Stand-in for the Easemob chat SDK: told when the connection ends with an error code (see EMChatManager.disconnect). Not the vendor's code. */
package com.easemob;

public interface EMConnectionListener {
	void onDisconnected(int errorCode);
}
