/*
 * Base fragment that publishes a validation state. onCreate seeds a BehaviorSubject with false,
 * and onStart subscribes to the subclass's validation Observable, pushing each value into that
 * subject and into onValidationChange, so isFragmentValid reads the latest value. onStart also
 * reports a screen view. onResume can set the host action bar's title and Up arrow. A static flag
 * swaps transition animations for zero-length ones, and the status-bar helpers act on the parent
 * activity's window.
 */
package com.pi.boltmobile;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

// Abstract base screen for fragments, providing validation, analytics and status bar helpers.
public abstract class AbstractBaseRxFragment<A extends RxAppCompatActivity> extends RxFragment {
  /**
   * It is created in onCreate, so isFragmentValid needs onCreate to have run first.
   */
  public BehaviorSubject<Boolean> fragmentValidationSubject;
  /**
   * Static, so setting it affects every fragment of this type in the process at once.
   */
  public static boolean disableFragmentAnimations = false;
  /**
   * When true, onResume sets the action bar title and the Up arrow.
   */
  public boolean shouldOverrideActionBar = false;

  protected abstract String getScreenNameForAnalytics();

  protected abstract String getFragmentTitle(Context context);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads false until the validation Observable first emits.
    fragmentValidationSubject = BehaviorSubject.createDefault(false);
  }

  /**
   * bindToLifecycle applied in onStart disposes the subscription at the matching onStop, so each
   * start subscribes again. Errors are logged through Timber.
   */
  @Override
  public void onStart() {
    super.onStart();
    // Subscribe to form validation changes
    setupValidationObservable()
        .compose(bindToLifecycle())
        .subscribe(this::handleValidationChange, Timber::e);
    reportScreenViewToAnalytics();
  }

  @Override public void onResume() {
    super.onResume();
    A activity = getParentActivity();
    // The Up arrow appears only when the host's back stack holds at least one entry; for example,
    // 0 entries hide it and 1 shows it.
    if (shouldOverrideActionBar && activity.getSupportActionBar() != null) {
      activity.getSupportActionBar().setTitle(getFragmentTitle(activity));
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(
          activity.getSupportFragmentManager().getBackStackEntryCount() >= 1);
    }
  }

  private void reportScreenViewToAnalytics() {
    String screenName = getScreenNameForAnalytics();
    if (screenName != null) {
      BoltMobileAnalyticsManager.instance.reportScreenView(getActivity(), screenName);
    }
  }

  private void handleValidationChange(Boolean validated) {
    // Pass changes through an onNext call on this fragment's BehaviorSubject
    fragmentValidationSubject.onNext(validated);
    // Also invoke any listening observables in subclass
    onValidationChange(validated);
  }

  @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    if (disableFragmentAnimations) {
      // An empty Animation with zero duration ends the transition at once, in place of nextAnim.
      Animation animation = new Animation() {};
      animation.setDuration(0);
      return animation;
    }
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

  protected void initializeViews(View rootView) {}

  public A getParentActivity() {
    // Unchecked cast, so the host activity must really be of type A.
    return (A) getActivity();
  }

  /**
   * The default emits true once, so a fragment without an override becomes valid as soon as it
   * starts.
   */
  protected Observable<Boolean> setupValidationObservable() {
    // Subclasses may override to provide a valid Observable<Boolean> here. Not necessarily required
    return Observable.just(true);
  }

  protected void onValidationChange(boolean validated) {
    // Provide a way to react to validation changes in subclasses
  }

  public boolean isFragmentValid() {
    // Returns the subject's latest value, which is false until something is emitted.
    return fragmentValidationSubject.getValue();
  }

  // Used by container to know which fragments were added
  public final String getFragmentTag() {
    // Matches the tag and back-stack name the activity's showFragment uses, so two instances of
    // one class share a tag.
    return getClass().getName();
  }


  private void setStatusBarColor(View statusBarView, int statusBarColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getParentActivity().getWindow().setStatusBarColor(statusBarColor);
      getParentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      statusBarView.setVisibility(View.VISIBLE);
    } else {
      statusBarView.setVisibility(View.GONE);
    }
  }

  /**
   * Same as the notification-bar color, but with a transparent color and no margin change.
   */
  protected void setStatusBarTransparent(View statusBarView) {
    setStatusBarColor(statusBarView, ContextCompat.getColor(getContext(), R.color.transparent));
  }

  protected void setNotificationBarColor(View statusBarView, ViewGroup.MarginLayoutParams layoutParams) {
    setNotificationBarColor(statusBarView, layoutParams, R.color.colorPrimaryDark);
  }

  protected void setNotificationBarColor(View statusBarView, ViewGroup.MarginLayoutParams layoutParams, int colorResource) {
    layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
    setStatusBarColor(statusBarView, ContextCompat.getColor(statusBarView.getContext(), colorResource));
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Same lookup as the activity's: 0 when the platform dimension is not found.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }
}
