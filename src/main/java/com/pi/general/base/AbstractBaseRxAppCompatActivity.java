/*
 * Base activity that places fragments in a container, with optional back stack entries and enter,
 * exit and pop animations. It records the tag of the last fragment shown, so getActiveFragment can
 * find it again, and keeps that tag across recreation through the saved-state bundle. It also
 * provides helpers for a transparent status bar and for click throttling bound to the activity
 * lifecycle. It builds snackbars inside the coordinator layout that each subclass must supply.
 */
package com.pi.general.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.pi.general.R;
import com.pi.general.adapters.TransitionListenerAdapter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Base Activity for AppCompat with functions used by all activities
 * extend this class instead of AppCompatActivity
 */
public abstract class AbstractBaseRxAppCompatActivity extends RxAppCompatActivity {
    public static final int THIRTY_SECONDS_IN_MILLISECONDS = 30000;
    /**
     * Window for throttleFirst in addDebouncedClick: only the first click within any 500 ms span
     * gets through.
     */
    public static final int CLICK_DEBOUNCE_MSEC = 500;
    protected static final int REQUEST_CODE_PLACE_AUTOCOMPLETE = 999;

    /**
     * Bundle key under which activeFragmentTag is saved and restored.
     */
    private static final String STATE_ACTIVE_FRAGMENT = "STATE_ACTIVE_FRAGMENT";
    /**
     * Set to the fragment's class name by the three showFragment helpers, and used as the lookup
     * tag in getActiveFragment.
     */
    protected String activeFragmentTag;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved null does not overwrite a tag already held by the field.
        final String activeFragmentTag = savedInstanceState.getString(STATE_ACTIVE_FRAGMENT, null);
        if (activeFragmentTag != null) {
            this.activeFragmentTag = activeFragmentTag;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_ACTIVE_FRAGMENT, activeFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button. The result of super is still returned,
        // so the event is not marked as handled here.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show a Fragment using a slide animation
     * @param frag          The fragment to show
     * @param contentviewId the ID of the container to use
     */
    public void showFragmentSlide(AbstractBaseRxFragment frag, int contentviewId, boolean shouldPlaceOnBackStack) {
        // The new fragment enters from the right and the old one leaves to the left. Popping
        // reverses this.
        activeFragmentTag = showFragment(frag, contentviewId, shouldPlaceOnBackStack, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).getFragmentTag();
    }

    /**
     * Show a Fragment using a fade animation
     * @param frag          The fragment to show
     * @param contentviewId the ID of the container to use
     */
    public void showFragmentFade(AbstractBaseRxFragment frag, int contentviewId, boolean shouldPlaceOnBackStack) {
        activeFragmentTag = showFragment(frag, contentviewId, shouldPlaceOnBackStack, android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).getFragmentTag();
    }

    /**
     * Show a Fragment with no animation
     * @param frag The Fragment to show
     * @param contentviewId The ID of the container to use
     */
    public void showFragmentNoAnimation(AbstractBaseRxFragment frag, int contentviewId, boolean shouldPlaceOnBackStack) {
        // Passing nulls makes showFragment skip setCustomAnimations entirely.
        activeFragmentTag = showFragment(frag, contentviewId, shouldPlaceOnBackStack, null, null, null, null).getFragmentTag();
    }

    public AbstractBaseRxFragment showFragment(AbstractBaseRxFragment frag, int contentviewId, boolean shouldPlaceOnBackStack,
                                               Integer enterAnimationRes, Integer exitAnimationRes,
                                               Integer popEnterAnimationRes, Integer popExitAnimationRes) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Custom animations are used only if all four are given. Leaving out any one means no
        // custom animation at all.
        if (enterAnimationRes != null && exitAnimationRes != null &&
                popEnterAnimationRes != null && popExitAnimationRes != null) {
            ft.setCustomAnimations(enterAnimationRes, exitAnimationRes, popEnterAnimationRes, popExitAnimationRes);
        }
        if (shouldPlaceOnBackStack) {
            // Adding to the back stack lets back or up return to the previous fragment, so the up
            // arrow is enabled.
            ft.addToBackStack(frag.getClass().getName());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            // Otherwise the whole back stack is popped at once (null with INCLUSIVE), so the new
            // fragment becomes the root before the replace is queued.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The tag is the class name, the same value getFragmentTag returns. That is why
        // getActiveFragment can look the fragment up by activeFragmentTag.
        ft.replace(contentviewId, frag, frag.getClass().getName());
        // commit is asynchronous, so findFragmentByTag may not see this fragment until the
        // transaction has run.
        ft.commit();
        return frag;
    }

    protected AbstractBaseRxFragment getActiveFragment() {
        // Returns null when no fragment with the stored tag is attached, or when nothing has been
        // shown yet.
        return (AbstractBaseRxFragment) getSupportFragmentManager().findFragmentByTag(activeFragmentTag);
    }

    protected void setStatusBarTransparent() {
        // setStatusBarColor exists only from API 21. On older devices this does nothing. The flags
        // let content draw under the status bar while keeping insets stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    protected void setupStatusBar(final ViewGroup.MarginLayoutParams layoutParams) {
        // The top margin equals the status bar height, so the view sits just below the now
        // transparent bar instead of under it.
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        setStatusBarTransparent();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own status_bar_height dimension. If the lookup fails, the id is 0
        // and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected ViewGroup getRootView() {
        // The first child of the content frame is the root of the layout set with setContentView.
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    protected Disposable addDebouncedClick(final View view, final Consumer<Object> action) {
        // For clicks at 0, 200 and 600 ms, only those at 0 and 600 run the action. bindToLifecycle
        // ends the stream with the matching lifecycle event, and errors are logged rather than
        // thrown.
        return RxView.clicks(view).throttleFirst(CLICK_DEBOUNCE_MSEC, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(action, Timber::e);
    }

    protected AutoTransition getTransitionWithEndListener(final Runnable runnable) {
        final AutoTransition autoTransition = new AutoTransition();
        // The runnable runs every time the transition ends, on whatever scene it is applied to.
        autoTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(final Transition transition) {
                runnable.run();
            }
        });
        return autoTransition;
    }

    /**
     * Snackbars are anchored to this layout, so every subclass must return a non-null coordinator.
     */
    public abstract CoordinatorLayout getCoordinator();

    public Snackbar createSnackbar(String message) {
        // Built with LENGTH_LONG and white message text, but not shown. The caller can still add
        // an action before calling show.
        final Snackbar snackbar = Snackbar.make(getCoordinator(), message, Snackbar.LENGTH_LONG);
        ((TextView)snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.WHITE);
        return snackbar;
    }

    public Snackbar createSnackbar(int resourceId) {
        return createSnackbar(getString(resourceId));
    }

    public void showSnackbar(String message) {
        createSnackbar(message).show();
    }
}
