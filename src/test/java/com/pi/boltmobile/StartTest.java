/*
 * Robolectric test of app startup. It checks that the application created from the manifest has
 * set up its singletons, crash reporting, Firebase and notification channel. It then checks that
 * the home screen both lists and lays out six cards.
 */
package com.pi.boltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bugsnag.android.Bugsnag;
import com.google.firebase.FirebaseApp;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.boltmobile.menu.MainMenuActivity;
import com.pi.boltmobile.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromItsManifestAndHomeShowsSixCards() {
        // Robolectric creates the manifest's application before the test runs, so this checks that
        // BoltApplication.getInstance returns that same object.
        assertSame(BoltApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertNotNull(Bugsnag.getClient());
        assertNotNull(NetworkManager.API);
        assertNotNull(NetworkManager.APICoupons);
        assertNotNull(BoltMobileAnalyticsManager.instance);
        // Passes only if FirebaseApp was initialized during startup with options that carry an
        // application id.
        assertNotNull(FirebaseApp.getInstance().getOptions().getApplicationId());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by the id in R.string.channel_notify_users_id, so startup must
        // have created it under exactly that id.
        assertNotNull(notifications.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.channel_notify_users_id)));

        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        // Idling lets the posted layout and adapter work run before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.amm_rv_recyclerview);
        assertEquals(6, grid.getAdapter().getItemCount());
        // The adapter count checks the data, while the child count checks that all six cards were
        // actually laid out as views.
        assertEquals(6, grid.getChildCount());
    }
}
