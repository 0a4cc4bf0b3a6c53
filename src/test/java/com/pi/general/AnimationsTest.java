/*
 * Checks the animation helpers under Robolectric's main looper, which only moves when the test
 * advances it. Visibility fades keep the view visible until looper time passes, then end in the
 * target state; both colour helpers give the same interpolated colours and their animators finish
 * on the end colour; managed animations apply their visibility at once while their coordinator
 * completes later; and scrim drawables are reused for equal arguments.
 */
package com.pi.general;

import static com.pi.boltmobile.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pi.general.animation.AnimateColorUtil;
import com.pi.general.animation.AnimateViewVisibility;
import com.pi.general.design.ColorAnimationHelper;
import com.pi.general.rx.RxManagedAnimation;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {

    @Test
    public void visibilityFadesEndInTheirState() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        View view = new View(screen);
        ((ViewGroup) screen.findViewById(screen.containerId)).addView(view);
        AnimateViewVisibility.animateViewGone(view);
        // The view stays visible while the fade runs; GONE applies only after a second of looper
        // time lets it finish.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());

        AnimateViewVisibility.animateViewVisible(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());
        // A fade in ends fully opaque.
        assertEquals(1f, view.getAlpha(), 0f);

        AnimateViewVisibility.animateViewInvisible(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void colorsStepThroughHsv() {
        int darkRed = Color.rgb(128, 0, 0);
        int red = Color.rgb(255, 0, 0);
        // Step 1 gives the end colour and step 0 the start colour.
        assertEquals(Color.BLUE, AnimateColorUtil.getColorAtStep(Color.RED, Color.BLUE, 1f));
        assertEquals(Color.RED, ColorAnimationHelper.getColorAtStep(Color.RED, Color.BLUE, 0f));
        // Both reds have hue 0 and full saturation, so only the HSV value moves, from about 0.5 to
        // 1, and halfway between them gives red 192.
        assertEquals(Color.rgb(192, 0, 0), ColorAnimationHelper.getColorAtStep(darkRed, red, 0.5f));
        assertEquals(Color.rgb(192, 0, 0), AnimateColorUtil.getColorAtStep(darkRed, red, 0.5f));

        // Each listener writes the last colour it was given into its own slot.
        int[] last = new int[2];
        ValueAnimator first = AnimateColorUtil.getColorAnimation(Color.RED, Color.GREEN, color -> last[0] = color);
        ValueAnimator second = ColorAnimationHelper.getColorAnimation(Color.RED, Color.GREEN, color -> last[1] = color);
        first.start();
        second.start();
        // A second of looper time lets both animators run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.GREEN, last[0]);
        assertEquals(Color.GREEN, last[1]);
    }

    @Test
    public void managedAnimationsSetVisibilityAndCompleteAfterTheHoldBack() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Both animations act on the same view; the first one's GONE is applied when the
        // coordinator is subscribed, before any completion.
        TestObserver<Void> done = RxManagedAnimation.Coordinator.animateTogether(
                new RxManagedAnimation(view).setVisibility(View.GONE).build(),
                new RxManagedAnimation(view).build()).test();
        assertEquals(View.GONE, view.getVisibility());
        // Completion comes only after a hold-back delay, so the test waits for it rather than
        // asserting at once.
        waitUntil(() -> done.completions() == 1);
        RxManagedAnimation.Coordinator.animate(new RxManagedAnimation(view).setVisibility(View.VISIBLE).build()).test();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void scrimsAreMadeOncePerKey() {
        // The same colour, step count and gravity return the very same drawable, while changing
        // only the gravity gives a different one.
        assertSame(ScrimUtil.makeCubicGradientScrimDrawable(Color.BLACK, 8, Gravity.TOP),
                ScrimUtil.makeCubicGradientScrimDrawable(Color.BLACK, 8, Gravity.TOP));
        assertNotSame(ScrimUtil.makeCubicGradientScrimDrawable(Color.BLACK, 8, Gravity.TOP),
                ScrimUtil.makeCubicGradientScrimDrawable(Color.BLACK, 8, Gravity.BOTTOM));
    }
}
