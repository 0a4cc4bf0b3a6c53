package com.pi.boltmobile.pushnotifications;

import static com.pi.boltmobile.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pi.boltmobile.R;
import com.pi.boltmobile.StandInServer;
import com.pi.boltmobile.menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    @Test
    public void aMessageWithABodyBecomesANotificationThatOpensHome() {
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message(null));
        // A message without a body must not post a notification.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("Your phone is ready"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Your phone is ready", shadowOf(notification).getContentText());
        assertEquals(service.getString(R.string.channel_notify_users_id), notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainMenuActivity.class.getName(), opens.getComponent().getClassName());

        service.onMessageReceived(message("Your case is ready"));
        service.onMessageReceived(message("Your screen is ready"));
        // Three notifications remain after three body messages, so each one is posted separately
        // rather than replacing the last.
        assertEquals(3, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() {
        StubServer server = StandInServer.start();
        Robolectric.setupService(PushNotificationService.class).onNewToken("device-token-1");
        // The test waits until the server's recorded devices include this token with type android,
        // instead of asserting right after onNewToken returns.
        waitUntil(() -> server.devices.stream().anyMatch(device ->
                device.get("device_token").getAsString().equals("device-token-1") && device.get("device_type").getAsString().equals("android")));
    }

    /**
     * Builds a RemoteMessage from a bundle in Firebase's key format; gcm.n.e flags the bundle as a
     * notification message and gcm.notification.body supplies its text, and both are left out when
     * body is null.
     */
    private static RemoteMessage message(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.notification.body", body);
        }
        return new RemoteMessage(bundle);
    }
}
