/*
 * Stores itself in a static field read by getInstance, which returns null before onCreate. It then
 * starts crash reporting with the build's release stage, followed by networking, preferences,
 * analytics and Firebase.
 */
package com.pi.boltmobile;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.bugsnag.android.Bugsnag;
import com.google.firebase.FirebaseApp;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.boltmobile.managers.NotificationChannelManager;
import com.pi.boltmobile.managers.PreferencesManager;
import com.pi.boltmobile.network.NetworkManager;

// Custom application class
public class BoltApplication extends MultiDexApplication {

  private static BoltApplication instance;

  public static BoltApplication getInstance() {
    return instance;
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    Bugsnag.init(this);
    Bugsnag.setReleaseStage(BuildConfig.BUGSNAG_ENVIRONMENT);
    NetworkManager.init();
    PreferencesManager.init(this);
    BoltMobileAnalyticsManager.init(this);
    FirebaseApp.initializeApp(this);
    // Notification channels exist only from Android O, so older devices skip this setup.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannelManager.setupNotificationChannels(this);
    }
  }
}
