/*
 * Wraps a visibility change on a view as a Completable that applies the change when subscribed.
 * Callers can run such changes alone or together, and completion arrives 300 ms later on the main
 * thread.
 */
package com.pi.general.rx;

import android.view.View;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class RxManagedAnimation {

    static public class Coordinator {
        private static final int ANIMATION_DURATION = 300;

        public static Completable animateTogether(Completable... animations) {
            // All animations are subscribed at once and must all complete; completion is then
            // delayed and delivered on the main thread.
            return Completable.mergeArray(animations)
                    .delay(ANIMATION_DURATION, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        public static Completable animate(Completable animation) {
            return animation
                    .delay(ANIMATION_DURATION, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    private final View view;
    private Integer visibility;

    public RxManagedAnimation(View view) {
        this.view = view;
    }

    public RxManagedAnimation setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    public Completable build() {
        // Reads visibility at subscription time; if no visibility was set, the Completable
        // completes without touching the view.
        return Completable.fromAction(() -> {
            if (visibility != null) view.setVisibility(visibility);
        });
    }
}
