/*
 * Checks the shared Rx activity and fragment base classes through a small test screen. Fragments
 * are registered under their class name as tag, and the last argument of each show call decides
 * whether the transaction goes on the back stack; a later show without it takes the count from 1
 * back to 0. A subclass exposes the debounced click helper so the test can count how many of two
 * quick clicks get through, and the snackbar helper is checked for its text and colour.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.pi.general.base.AbstractBaseRxAppCompatActivity;
import com.pi.general.base.AbstractBaseRxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * A concrete subclass of the base fragment needs only this title override.
     */
    public static class Page extends AbstractBaseRxFragment<AbstractBaseRxAppCompatActivity> {
        @Override
        protected String getFragmentTitle(Context context) {
            return "Page";
        }
    }

    /**
     * A separate subclass so its class-name tag differs from Page's.
     */
    public static class OtherPage extends Page {
    }

    /** Opens its screen's debounced-click helper to a caller. */
    public static class ClickScreen extends TestScreen {
        void onDebouncedClick(Button button, AtomicInteger clicks) {
            // Each click that passes the debounce increments the shared counter.
            addDebouncedClick(button, click -> clicks.incrementAndGet());
        }
    }

    @Test
    public void fragmentsSwitchByClassTagAndBackStack() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        FragmentManager fragments = screen.getSupportFragmentManager();
        Page page = new Page();
        screen.showFragmentNoAnimation(page, screen.containerId, false);
        screen.showFragmentSlide(new OtherPage(), screen.containerId, true);
        // Fragment transactions run on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragments.getBackStackEntryCount());
        assertNotNull(fragments.findFragmentByTag(OtherPage.class.getName()));
        assertTrue(((Page) fragments.findFragmentByTag(OtherPage.class.getName())).isFragmentValid());

        Page root = new Page();
        screen.showFragmentFade(root, screen.containerId, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing root without the back stack emptied it and put root under Page's tag in place of
        // the first page.
        assertEquals(0, fragments.getBackStackEntryCount());
        assertSame(root, fragments.findFragmentByTag(Page.class.getName()));
        // The fragment reaches its hosting activity through getParentActivity.
        assertSame(screen, root.getParentActivity());
    }

    @Test
    public void clicksAreDebouncedAndSnackbarsShowTheirMessage() {
        ClickScreen screen = Robolectric.setupActivity(ClickScreen.class);
        Button button = new Button(screen);
        AtomicInteger clicks = new AtomicInteger();
        screen.onDebouncedClick(button, clicks);
        button.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two clicks in a row are counted once.
        assertEquals(1, clicks.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Snackbar snackbar = screen.createSnackbar("Saved");
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Saved", text.getText().toString());
        // The snackbar's message text is white.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }
}
