package com.pi.boltmobile.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class used to send Firebase Analytic logs.
 */
public class BoltMobileAnalyticsManager {
  public static BoltMobileAnalyticsManager instance;

  private final FirebaseAnalytics analytics;

  private BoltMobileAnalyticsManager(Context context) {
    analytics = FirebaseAnalytics.getInstance(context);
  }

  public static BoltMobileAnalyticsManager init(Context context) {
    // Only the first call creates the instance; later calls return it and ignore their context.
    // instance stays null until init runs.
    if (instance == null) {
      instance = new BoltMobileAnalyticsManager(context);
    }
    return instance;
  }

  /**
   * Reports analytics for viewing a screen.
   */
  public void reportScreenView(Activity activity, String screenName) {
    // A null class override leaves the screen class to the analytics library.
    analytics.setCurrentScreen(activity, screenName, null);
  }

  /**
   * Reports an action event with its category and label.
   */
  public void reportAction(String category, String action, String label) {
    Bundle bundle = new Bundle();
    bundle.putString("category", category);
    bundle.putString("action", action);
    bundle.putString("label", label);
    // Every action is logged under the single event name "event" and told apart only by its bundle
    // values.
    analytics.logEvent("event", bundle);
  }
}
