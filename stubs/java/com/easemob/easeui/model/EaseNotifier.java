/*
 * Stand-in for the Easemob EaseUI notifier: posts a system notification for a new message that
 * opens its chat. Text and title come from the host app's EaseNotificationInfoProvider (null =
 * "from: text" and the app's label). Not the vendor's code.
 */
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.ui.ChatActivity;

public class EaseNotifier {
	public interface EaseNotificationInfoProvider {
		String getDisplayedText(EMMessage message);

		String getTitle(EMMessage message);
	}

	static final int NOTIFY_ID = 341;
	private Context context;
	private EaseNotificationInfoProvider provider;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
		this.provider = provider;
	}

	/**
	 * Posts the notification on every call and plays no tone or vibration, unlike EaseUI's
	 * notifier, which first checks its notify settings and also vibrates or plays a tone.
	 */
	public void onNewMsg(EMMessage message) {
		String text = provider != null ? provider.getDisplayedText(message) : null;
		String title = provider != null ? provider.getTitle(message) : null;
		if (text == null) text = message.getFrom() + ": " + message.getText();
		if (title == null) title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		Intent intent = new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("userId", message.isGroup() ? message.getTo() : message.getFrom());
		if (message.isGroup()) intent.putExtra("chatType", 2);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
		int icon = context.getApplicationInfo().icon;
		nm.notify(NOTIFY_ID, new Notification.Builder(context, "chat").setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentText(text).setTicker(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}
}
