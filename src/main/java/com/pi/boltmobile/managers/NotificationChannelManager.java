/*
 * Registers the app's user-notification channel with the system NotificationManager.
 * setupNotificationChannels builds the channel from string resources and registers it only when
 * the service lookup returns non-null.
 */
package com.pi.boltmobile.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.pi.boltmobile.R;

import java.util.Optional;

public class NotificationChannelManager {

	public static void setupNotificationChannels(final Context context) {
		Optional
				.ofNullable((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.ifPresent(manager -> {
					manager.createNotificationChannel(setupNotifyUserChannel(context));
				});
	}

	private static NotificationChannel setupNotifyUserChannel(final Context context) {
		// NotificationChannel exists from API 26 on. Notifications posted with this resource ID
		// land in this channel, and registering an existing ID updates its name and description.
		NotificationChannel channel = new NotificationChannel(
				context.getString(R.string.channel_notify_users_id),
				context.getString(R.string.channel_notify_users_title),
				NotificationManager.IMPORTANCE_DEFAULT);

		channel.setDescription(context.getString(R.string.channel_notify_users_desc));
		channel.enableVibration(true);
		channel.setShowBadge(true);
		// VISIBILITY_PUBLIC shows the full notification content on the lock screen.
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

		return channel;
	}
}
