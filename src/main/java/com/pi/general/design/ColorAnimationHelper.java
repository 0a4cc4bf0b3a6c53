/*
 * Interpolates between two colours in HSV space. It does this either frame by frame, through a
 * ValueAnimator that reports each colour to a listener, or once for a given fraction. Each channel
 * moves linearly, so hue 0 to hue 120 at fraction 0.5 gives hue 60.
 */
package com.pi.general.design;

import android.animation.ValueAnimator;
import android.graphics.Color;

public class ColorAnimationHelper {

    public static ValueAnimator getColorAnimation(int colorFrom, int colorTo, AnimationStepListener listener) {
        float[] startHsv = new float[3];
        float[] endHsv = new float[3];
        Color.colorToHSV(colorFrom, startHsv);
        Color.colorToHSV(colorTo, endHsv);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // This array is reused for every frame and overwritten each time; the listener only ever
        // receives the packed int.
        float[] vals = new float[3];

        animator.addUpdateListener(animation -> {
            vals[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * animation.getAnimatedFraction();
            vals[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * animation.getAnimatedFraction();
            vals[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * animation.getAnimatedFraction();
            listener.onAnimationStep(Color.HSVToColor(vals));
        });

        return animator;
    }

    /**
     * Uses the same arithmetic as one animator frame, with the fraction supplied directly: step 0
     * gives colorFrom's HSV value and step 1 gives colorTo's.
     */
    public static int getColorAtStep(int colorFrom, int colorTo, float step) {
        float[] startHsv = new float[3];
        float[] endHsv = new float[3];
        float[] vals = new float[3];

        Color.colorToHSV(colorFrom, startHsv);
        Color.colorToHSV(colorTo, endHsv);

        vals[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * step;
        vals[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * step;
        vals[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * step;

        return Color.HSVToColor(vals);
    }

    public interface AnimationStepListener {
        void onAnimationStep(int color);
    }
}
