/*
 * Base fragment that tracks a validity flag. On every start it subscribes to the Boolean stream
 * from setupValidationObservable, bound to the lifecycle. Each emitted value is stored in a
 * BehaviorSubject and passed to onValidationChange, and isFragmentValid reads the latest one. On
 * resume it can set the parent activity's action bar title and up arrow, and a static switch can
 * turn all fragment transition animations into zero-length ones.
 */
package com.pi.general.base;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Base fragment with utilities for fragments
 *
 * @param <A> Parent activity type. If using an {@link AbstractBaseRxAppCompatActivity} instance will be cast as it
 */
public abstract class AbstractBaseRxFragment<A extends RxAppCompatActivity> extends RxFragment {
    /**
     * Static, so it affects every instance of every subclass at once.
     */
    public static boolean disableFragmentAnimations;
    /**
     * Created in onCreate with false, so isFragmentValid reports false until the validation stream
     * emits.
     */
    public BehaviorSubject<Boolean> fragmentValidationSubject;
    /**
     * Only when true does onResume change the parent's action bar title and up arrow.
     */
    public boolean shouldOverrideActionBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentValidationSubject = BehaviorSubject.createDefault(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new subscription is made on each start. bindToLifecycle disposes it at the matching
        // stop, so subscriptions do not pile up across start and stop cycles.
        setupValidationObservable().compose(this.bindToLifecycle()).subscribe(
            (fragmentIsValid) -> handleValidationChange(fragmentIsValid),
            (error) -> Timber.e(error.getMessage(), error)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        A parentActivity = getParentActivity();
        if (shouldOverrideActionBar && parentActivity.getSupportActionBar() != null) {
            parentActivity.getSupportActionBar().setTitle(getFragmentTitle(parentActivity));
            // The up arrow shows only when at least one back stack entry exists, so the root
            // fragment has none.
            parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(parentActivity.getSupportFragmentManager().getBackStackEntryCount() >= 1);
        }
    }

    protected abstract String getFragmentTitle(Context context);

    protected Observable<Boolean> setupValidationObservable() {
        // By default the fragment becomes valid as soon as it starts.
        return Observable.just(true);
    }

    final void handleValidationChange(Boolean valid) {
        // The subject is updated before the hook runs, so onValidationChange already sees the new
        // value through isFragmentValid.
        fragmentValidationSubject.onNext(valid);
        onValidationChange(valid);
    }

    protected void onValidationChange(boolean valid) {}

    public boolean isFragmentValid() {
        return fragmentValidationSubject.getValue();
    }

    public final String getFragmentTag() {
        // Matches the tag and back stack name that showFragment uses, so the activity can find
        // this fragment by it.
        return getClass().getName();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if(disableFragmentAnimations) {
            // An empty animation with zero duration ends at once, which skips the transition.
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    public A getParentActivity() {
        // Unchecked cast. It relies on the host activity actually being of type A.
        return (A) getActivity();
    }
}
