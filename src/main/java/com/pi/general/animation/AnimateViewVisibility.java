/*
 * Fades a view in or out by animating its alpha, with a default of 300 ms. Each hide first makes
 * the view VISIBLE so the fade can be seen, then sets INVISIBLE or GONE once the fade ends. Each
 * animation draws through a hardware layer while it runs.
 */
package com.pi.general.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class AnimateViewVisibility {
    /**
     * Default fade length in milliseconds, used by the one-argument overloads.
     */
    private static final int ANIMATION_DURATION = 300;

    public static void animateViewVisible(View view) {
        animateViewVisible(view, ANIMATION_DURATION);
    }

    public static void animateViewInvisible(View view) {
        animateViewInvisible(view, ANIMATION_DURATION);
    }

    public static void animateViewGone(View view) {
        animateViewGone(view, ANIMATION_DURATION);
    }

    public static void animateViewVisible(View view, int durationMS) {
        // The view must be VISIBLE before the fade starts, or the alpha change would not be drawn.
        // Alpha is not reset here, so a view already at alpha 1 appears at once with no visible
        // fade.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).withLayer().alpha(1f).setDuration(durationMS).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
            }
        });
    }

    public static void animateViewInvisible(View view, int durationMS) {
        // Forced visible even when hiding. A view that is already hidden starts at alpha 0, so it
        // does not flash into view before it fades out.
        if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).withLayer().alpha(0f).setDuration(durationMS).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                // INVISIBLE keeps the view's space in the layout after the fade, unlike the GONE
                // variant below.
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void animateViewGone(View view, int durationMS) {
        // Same rule as the invisible variant: an already hidden view starts from alpha 0, so it
        // never shows at full opacity before fading.
        if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).withLayer().alpha(0f).setDuration(durationMS).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                // GONE releases the view's layout space only after the fade ends, so neighbouring
                // views shift only then.
                view.setVisibility(View.GONE);
            }
        });
    }

}
