/*
 * Blends one colour into another by moving each of hue, saturation and value in a straight line
 * from start to end. The colour is recomputed either on every frame of a 0 to 1 ValueAnimator, or
 * once for a given fraction.
 */
package com.pi.general.animation;

import android.animation.ValueAnimator;
import android.graphics.Color;

public class AnimateColorUtil {

    @FunctionalInterface
    public interface AnimationStepListener {
        void onAnimationStep(int updatedColor);
    }

    /**
     * The animator is returned unstarted, so the caller sets the duration and calls start; the
     * listener then gets one blended colour per frame.
     */
    public static ValueAnimator getColorAnimation(int startColor, int endColor, AnimationStepListener listener) {
        final float[] startVals = new float[3];
        final float[] endVals = new float[3];
        Color.colorToHSV(startColor, startVals);
        Color.colorToHSV(endColor, endVals);
        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
        // One array is reused on every frame, because each frame overwrites all three channels
        // before converting.
        float[] mutableColorHsv = new float[3];
        animation.addUpdateListener(animator -> {
            // Hue moves straight between its two values and does not wrap around 360, so 350 to 10
            // passes through 180.
            mutableColorHsv[0] = startVals[0] + ((endVals[0] - startVals[0]) * animator.getAnimatedFraction());
            mutableColorHsv[1] = startVals[1] + ((endVals[1] - startVals[1]) * animator.getAnimatedFraction());
            mutableColorHsv[2] = startVals[2] + ((endVals[2] - startVals[2]) * animator.getAnimatedFraction());
            listener.onAnimationStep(Color.HSVToColor(mutableColorHsv));
        });
        return animation;
    }

    /**
     * For example, red (hue 0, s 1, v 1) to blue (hue 240) at percentDone 0.5 gives hue 120, which
     * is green. Fractions outside 0 to 1 extrapolate beyond both ends.
     */
    public static int getColorAtStep(int startColor, int endColor, float percentDone) {
        final float[] startVals = new float[3];
        final float[] endVals = new float[3];
        Color.colorToHSV(startColor, startVals);
        Color.colorToHSV(endColor, endVals);
        float[] mutableColorHsv = new float[3];
        mutableColorHsv[0] = startVals[0] + ((endVals[0] - startVals[0]) * percentDone);
        mutableColorHsv[1] = startVals[1] + ((endVals[1] - startVals[1]) * percentDone);
        mutableColorHsv[2] = startVals[2] + ((endVals[2] - startVals[2]) * percentDone);
        return Color.HSVToColor(mutableColorHsv);
    }
}
