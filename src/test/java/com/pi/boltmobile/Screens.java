/*
 * Static helpers that tests call between actions. Each one drives the main looper, which
 * Robolectric keeps paused, so that posted work runs before the test inspects the screen.
 */
package com.pi.boltmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.BooleanSupplier;

/**
 * What the tests do on screens: run the main looper until something happens, use dialogs, and
 * read the active fragment.
 */
public final class Screens {

    /**
     * Checks the condition up to 200 times, idling the looper and sleeping 25 ms between checks so
     * background threads can post results. That allows about five seconds in all; the final assert
     * fails the test if the condition is still false.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    public static AlertDialog dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so a pending show transaction commits. A missing tag leads to a
        // NullPointerException, and a dialog that is not an AlertDialog leads to a
        // ClassCastException.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    public static String dialogMessage(FragmentActivity activity, String tag) {
        // Reads the text of the platform message view in the dialog, so it works only for dialogs
        // that set a message.
        return ((TextView) dialog(activity, tag).findViewById(android.R.id.message)).getText().toString();
    }

    public static Fragment activeFragment(AbstractBaseRxAppCompatActivity activity) {
        return activity.getActiveFragment();
    }

    public static void clickDialogButton(FragmentActivity activity, String tag, int button) {
        dialog(activity, tag).getButton(button).performClick();
        // Idles after the click so the button's listener, and any dialog or screen it opens, are
        // processed before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
