/* Stand-in for the Easemob chat demo's invitation store. This chat stand-in sends no contact or group invitations, so none are stored and deleting finds nothing. Not the vendor's code. */
package com.easemob.chatuidemo.db;

import android.content.Context;

public class InviteMessgeDao {
	public InviteMessgeDao(Context context) {
	}

	public void deleteMessage(String username) {
	}
}
