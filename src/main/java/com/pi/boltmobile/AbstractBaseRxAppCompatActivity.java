/*
 * Swaps AbstractBaseRxFragment instances into a container view with a slide, fade or no
 * transition, and keeps the tag of the last one shown so getActiveFragment can find it again. That
 * tag survives activity recreation through the saved instance state. Each onStart reports a screen
 * view to the shared analytics manager when the subclass returns a non-null name. The status-bar
 * helpers give a layout a top margin equal to the system status bar height, and on Lollipop and
 * later they color the window's status bar and show a supplied placeholder view.
 */
package com.pi.boltmobile;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

//Base screen responsible for showing fragments with ease.
public abstract class AbstractBaseRxAppCompatActivity extends RxAppCompatActivity {
  /**
   * Bundle key under which activeFragmentTag is saved and restored.
   */
  private static final String STATE_ACTIVE_FRAGMENT = "STATE_ACTIVE_FRAGMENT";
  /**
   * Class name of the fragment last shown by a showFragment method; it stays null until one is
   * shown or restored.
   */
  protected String activeFragmentTag;


  /**
   * Returning null skips the screen-view report.
   */
  protected abstract String getScreenNameForAnalytics();

  @Override
  protected void onStart() {
    super.onStart();
    reportScreenViewToAnalytics();
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // A missing key yields null, and then the current tag is kept rather than overwritten.
    String fragmentTag = savedInstanceState.getString(STATE_ACTIVE_FRAGMENT, null);
    if (fragmentTag != null) {
      this.activeFragmentTag = fragmentTag;
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Saved so that getActiveFragment finds the same fragment again after recreation.
    outState.putString(STATE_ACTIVE_FRAGMENT, activeFragmentTag);
    super.onSaveInstanceState(outState);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // Respond to the action bar's Up/Home button
      onBackPressed();
    }
    // The Home item still falls through to the superclass after onBackPressed has run.
    return super.onOptionsItemSelected(item);
  }

  /**
   * The new fragment enters from the right while the old one exits left, and a back pop plays the
   * reverse directions.
   */
  public void showFragmentSlide(AbstractBaseRxFragment fragment, int containerId, boolean addToBackStack) {
    activeFragmentTag = showFragment(
        fragment,
        containerId,
        addToBackStack,
        R.anim.enter_from_right,
        R.anim.exit_to_left,
        R.anim.enter_from_left,
        R.anim.exit_to_right
    ).getFragmentTag();
  }

  public void showFragmentFade(AbstractBaseRxFragment fragment, int containerId, boolean addToBackStack) {
    // These are boxed as Integer to match the nullable animation parameters of showFragment, where
    // null means no custom animation.
    Integer fadeIn = android.R.anim.fade_in;
    Integer fadeOut = android.R.anim.fade_out;
    activeFragmentTag = showFragment(fragment, containerId, addToBackStack, fadeIn, fadeOut, fadeIn,  fadeOut).getFragmentTag();
  }

  public void showFragmentNoAnimation(AbstractBaseRxFragment fragment, int containerId, boolean addToBackStack) {
    // add this fragment to the container
    activeFragmentTag = showFragment(fragment, containerId, addToBackStack, null, null, null, null).getFragmentTag();
  }

  /**
   * Builds one replace transaction and returns the same fragment so callers can read its tag.
   * commit() only schedules the transaction, so getActiveFragment may not find the fragment until
   * the pending transaction runs.
   */
  private AbstractBaseRxFragment showFragment(AbstractBaseRxFragment fragment,
      int containerId,
      boolean addToBackStack,
      Integer enterAnimation,
      Integer exitAnimation,
      Integer popEnterAnimation,
      Integer popExitAnimation) {

    // get the FragmentManager
    FragmentManager fragmentManager = getSupportFragmentManager();

    // start the fragment transaction
    FragmentTransaction ft = fragmentManager.beginTransaction();
    // Custom animations apply only when all four are given; a partial set is ignored.
    if (enterAnimation != null && exitAnimation != null && popEnterAnimation != null && popExitAnimation != null) {
      ft.setCustomAnimations(
          enterAnimation, exitAnimation,
          popEnterAnimation, popExitAnimation);
    }

    if (addToBackStack) {
      // The back-stack entry is named by the fragment's class name, and the Up arrow is shown
      // because a pop is now possible.
      ft.addToBackStack(fragment.getClass().getName());
      if (getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
    } else {
      // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, before this
      // transaction commits, so the new fragment becomes the root.
      fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // replace the container's content with this fragment and commit
    ft.replace(containerId, fragment, fragment.getClass().getName()).commit();

    return fragment;
  }

  /**
   * Gets the current active fragment.
   */
  protected AbstractBaseRxFragment getActiveFragment() {
    // Works because showFragment tags each fragment with its class name, the same value
    // getFragmentTag returns. It returns null when no fragment has that tag.
    return (AbstractBaseRxFragment) getSupportFragmentManager().findFragmentByTag(activeFragmentTag);
  }

  private void reportScreenViewToAnalytics() {
    String screenName = getScreenNameForAnalytics();
    if (screenName != null) {
      BoltMobileAnalyticsManager.instance.reportScreenView(this, screenName);
    }
  }

  /**
   * Below Lollipop the window cannot be colored, so the placeholder view is hidden. Above it,
   * content is laid out under the status bar and the view fills that space.
   */
  private void setStatusBarColor(View statusBarView, int statusBarColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(statusBarColor);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      statusBarView.setVisibility(View.VISIBLE);
    } else {
      statusBarView.setVisibility(View.GONE);
    }
  }

  /**
   * Same as the overload above but without a placeholder view, so nothing changes below Lollipop.
   */
  private void setStatusBarColor(int statusBarColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(statusBarColor);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  protected void setStatusBarTransparent() {
    setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
  }

  protected void setNotificationBarColor(View statusBarView, ViewGroup.MarginLayoutParams layoutParams) {
    setNotificationBarColor(statusBarView, layoutParams, R.color.colorPrimaryDark);
  }

  protected void setNotificationBarColor(View statusBarView, ViewGroup.MarginLayoutParams layoutParams, int colorResource) {
    // If status_bar_height resolves to 72 px, the layout gets a 72 px top margin and the colored
    // view sits in that gap.
    layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
    setStatusBarColor(statusBarView, ContextCompat.getColor(statusBarView.getContext(), colorResource));
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the platform dimension by name. getIdentifier returns 0 when none exists, so the
    // height stays 0.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }
}
