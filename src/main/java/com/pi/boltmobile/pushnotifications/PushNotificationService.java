/*
 * Firebase messaging service that turns incoming pushes into local notifications and reports each
 * new device token to the server. Each message raises a static counter, which serves both as the
 * notification id and as the request code of the pending intent that opens the main menu. Only
 * messages whose notification body is non-empty are shown. The builder adds an accent colour on
 * Lollipop and later and sets the channel id on Oreo and later.
 */
package com.pi.boltmobile.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.annimon.stream.Optional;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pi.boltmobile.R;
import com.pi.boltmobile.menu.MainMenuActivity;
import com.pi.boltmobile.network.NetworkManager;
import com.pi.boltmobile.network.models.requests.RegisterRequest;

import timber.log.Timber;

public class PushNotificationService extends FirebaseMessagingService {

    /**
     * Starts at 0 and is raised once per received message, so the first message gets id 1 and the
     * next gets id 2. This keeps each notification separate rather than replacing the one before.
     */
    private static int PUSH_NOTIFICATION_CODE;
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Raised before any check, so messages that end up not shown still use up a number.
        PUSH_NOTIFICATION_CODE++;
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Show a local notification for messages that carry a non-empty body.
        if (remoteMessage.getNotification() != null && !TextUtils.isEmpty(remoteMessage.getNotification().getBody())) {
            // Copied into a local so that the lambda below posts under the id this message
            // received.
            int notificationId = PUSH_NOTIFICATION_CODE;
            // The body becomes the content text, while the title is always the app name.
            String body = remoteMessage.getNotification().getBody();
            // The manager is wrapped in an Optional, so nothing is posted when the system service
            // comes back null.
            Optional.ofNullable((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .ifPresent(notificationManager -> notificationManager.notify(notificationId, getNotificationBuilder(body).build()));
        }
    }

    /**
     * Called by Firebase with each new device token, which the server needs to send pushes here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Sends the token together with the platform name. On success it only logs, and a failure
        // is logged as a warning through Timber.
        NetworkManager.API.registerPushNotifications(new RegisterRequest(token, "android"))
                .subscribe(response -> Log.d(TAG, "Device token registered"), Timber::w);
    }

    /**
     * Builds the notification shown for a message. It is titled with the app name and cancels
     * itself when tapped, which opens the main menu.
     */
    private Notification.Builder getNotificationBuilder(final String message) {
        final Intent intent = new Intent(this, MainMenuActivity.class);
        // Uses the current counter as the request code, and FLAG_UPDATE_CURRENT refreshes any
        // existing pending intent that has the same code.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, PUSH_NOTIFICATION_CODE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification.Builder builder = new Notification.Builder(this).setContentTitle(getString(R.string.app_name))
                .setContentText(message).setSmallIcon(R.drawable.bolt_logo)
                .setAutoCancel(true).setContentIntent(pendingIntent);

        // setColor only exists from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // From Android O onward a notification needs a channel, or the system will not post it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getString(R.string.channel_notify_users_id));
        }

        return builder;
    }

}
