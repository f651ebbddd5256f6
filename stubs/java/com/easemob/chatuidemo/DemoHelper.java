/*
 * Stand-in for the Easemob chat demo helper: wires the chat service to the host app. It passes on
 * only the disconnects that end the session (-1023 account removed, -1014 logged in elsewhere)
 * to OnDisconnectedListener. Not the vendor's code.
 */
package com.easemob.chatuidemo;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;

public class DemoHelper {
	public interface OnGotoUserProfileListener {
		void OnGotoUserProfile(Activity fromActivity, String userName);
	}

	public interface OnDisconnectedListener {
		void onDisconnected(int errorCode);
	}

	private static final DemoHelper instance = new DemoHelper();
	private OnGotoUserProfileListener gotoUserProfileListener;
	private OnDisconnectedListener disconnectedListener;
	private final EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int errorCode) {
			OnDisconnectedListener l = disconnectedListener;
			if (l != null && (errorCode == -1023 || errorCode == -1014)) l.onDisconnected(errorCode);
		}
	};

	public static DemoHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		EaseUI.getInstance().getNotifier().init(context);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	public EaseNotifier getNotifier() {
		return EaseUI.getInstance().getNotifier();
	}

	public void setOnGotoUserProfileListener(OnGotoUserProfileListener listener) {
		gotoUserProfileListener = listener;
	}

	public OnGotoUserProfileListener getOnGotoUserProfileListener() {
		return gotoUserProfileListener;
	}

	public void setOnDisconnectedListener(OnDisconnectedListener listener) {
		disconnectedListener = listener;
	}
}
