/*
 * Robolectric tests for the dialog layer. A SimpleDialogFragment is set up through its dialog
 * builder and shown on a TestScreen under a tag. It is then inspected through the Screens helpers
 * dialog and dialogMessage, which look it up by that same tag. The second test opens dialogs
 * through the DialogController singleton instead of show, and the third checks what is left after
 * an activity recreate. Fragment transactions and dialog callbacks are posted to the main looper,
 * so each test idles that looper before asserting on anything a dismiss or recreate changes.
 */
package com.pi.general;

import static com.pi.boltmobile.Screens.dialog;
import static com.pi.boltmobile.Screens.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void builtDialogShowsAndReportsCancelAndDismiss() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        List<String> heard = new ArrayList<>();
        SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(false, true);
        // The builder is set up before show, and the message given here is what dialogMessage
        // later reads back from the shown dialog.
        fragment.getDialogBuilder(screen).setTitle("Title").setMessage("Message");
        fragment.setOnCancelListener(dialog -> heard.add("cancel"));
        fragment.setOnDismissListener(dialog -> heard.add("dismiss"));
        fragment.show(screen.getSupportFragmentManager(), "TAG");

        assertEquals("Message", dialogMessage(screen, "TAG"));
        assertTrue(dialog(screen, "TAG").isShowing());
        assertTrue(fragment.shouldCancelOnTouchOutside);
        dialog(screen, "TAG").cancel();
        // Cancelling posts the listener calls, and idling the main looper runs them; the expected
        // list shows cancel is heard before dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel", "dismiss"), heard);
    }

    @Test
    public void controllerShowsOneDialogATagUntilItIsDismissed() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        SimpleDialogFragment first = new SimpleDialogFragment();
        first.getDialogBuilder(screen).setMessage("first");
        SimpleDialogFragment second = new SimpleDialogFragment();
        second.getDialogBuilder(screen).setMessage("second");

        DialogController.getInstance().openDialog(screen, first, "ONE");
        // A second open under a tag that is still showing is expected to be dropped: the first
        // fragment keeps the tag and the second is never added.
        DialogController.getInstance().openDialog(screen, second, "ONE");
        assertSame(first, screen.getSupportFragmentManager().findFragmentByTag("ONE"));
        assertFalse(second.isAdded());

        first.dismiss();
        // Dismiss removes the fragment in a posted transaction, so the looper must idle before the
        // tag is free for the retry below.
        shadowOf(Looper.getMainLooper()).idle();
        DialogController.getInstance().openDialog(screen, second, "ONE");
        assertEquals("second", dialogMessage(screen, "ONE"));
        assertNotSame(first, screen.getSupportFragmentManager().findFragmentByTag("ONE"));
    }

    @Test
    public void shownDialogsCloseWhenTheirScreenIsRecreated() {
        ActivityController<TestScreen> screen = Robolectric.buildActivity(TestScreen.class).setup();
        SimpleDialogFragment plain = new SimpleDialogFragment();
        plain.getDialogBuilder(screen.get()).setMessage("plain");
        DialogController.getInstance().openDialog(screen.get(), plain, "PLAIN");
        SimpleDialogFragment retained = SimpleDialogFragment.newInstance(true, true);
        retained.getDialogBuilder(screen.get()).setMessage("retained");
        retained.show(screen.get().getSupportFragmentManager(), "RETAINED");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreate replaces the activity, so screen.get() afterwards returns the new instance and
        // both lookups query its fresh fragment manager.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("PLAIN"));
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("RETAINED"));
    }
}
