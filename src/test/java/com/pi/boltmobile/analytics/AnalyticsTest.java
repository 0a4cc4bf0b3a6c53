/*
 * Replaces FirebaseAnalytics with a Robolectric shadow that records screen names and event
 * bundles. It then opens the upgrade screen and taps its button. The test checks the screen name
 * that was reported and the category and action of the event the tap logged.
 */
package com.pi.boltmobile.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.boltmobile.R;
import com.pi.boltmobile.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingFirebaseAnalytics.class)
public class AnalyticsTest {

    /** Records what reaches FirebaseAnalytics. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        /**
         * Static lists that collect what every shadowed FirebaseAnalytics receives. Nothing clears
         * them, so the assertions read the last entry.
         */
        static final List<String> screens = new ArrayList<>();
        static final List<Bundle> events = new ArrayList<>();

        @Implementation
        public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
            screens.add(screenName);
        }

        @Implementation
        public void logEvent(String name, Bundle parameters) {
            // Only the parameters are kept and the event name is dropped, so the test checks the
            // category and action inside the bundle.
            events.add(parameters);
        }
    }

    @Test
    public void screenViewsAndActionsReachFirebaseAnalytics() {
        UpgradeActivity activity = Robolectric.setupActivity(UpgradeActivity.class);
        // By the end of setupActivity the upgrade screen has reported its name, and that name is
        // the most recent entry.
        assertEquals("DeviceUpgrade", RecordingFirebaseAnalytics.screens.get(RecordingFirebaseAnalytics.screens.size() - 1));

        activity.findViewById(R.id.au_acb_find_out_now).performClick();
        // The tap's event is the last one recorded, because the lists only grow.
        Bundle action = RecordingFirebaseAnalytics.events.get(RecordingFirebaseAnalytics.events.size() - 1);
        assertEquals("DeviceUpgrade", action.getString("category"));
        assertEquals("UpgradeMessageTapped", action.getString("action"));
    }
}
