/*
 * Tests how RxPermissionUtils.checkOrGetPermission turns granted and denied permissions into
 * completion or a PermissionNotGrantedException. It also tests how ErrorHandler shows a
 * WarnUserException as a dialog or a toast, while showing nothing for other errors. The denied
 * case chains the two: the error from the permission check goes to the dialog handler, whose
 * button then finishes the screen.
 */
package com.pi.general;

import static com.pi.boltmobile.Screens.clickDialogButton;
import static com.pi.boltmobile.Screens.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pi.general.exceptions.ErrorHandler;
import com.pi.general.exceptions.PermissionNotGrantedException;
import com.pi.general.exceptions.WarnUserException;
import com.pi.general.rx.RxPermissionUtils;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorsAndRxPermissionsTest {

    @Test
    public void grantedPermissionsComplete() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        // Granting on the shadow application makes the check pass without any request, so the
        // completable completes at once.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RxPermissionUtils.checkOrGetPermission(screen, "Needs the camera", Manifest.permission.CAMERA).test().assertComplete();
    }

    @Test
    public void deniedPermissionErrorsAndItsDialogFinishesTheScreen() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        TestObserver<Void> result = RxPermissionUtils.checkOrGetPermission(screen, "Needs the camera",
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).test();
        // Robolectric records the request instead of prompting. Answering it through
        // onRequestPermissionsResult, with grant results in the same order as the permissions,
        // plays the user's reply.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // One denial among the two permissions is enough for an error, and its message is the
        // rationale text passed to the check.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        result.assertError(error -> error instanceof PermissionNotGrantedException && error.getMessage().equals("Needs the camera"));

        ErrorHandler.handleErrorWithDialogs(screen, result.errors().get(0));
        assertEquals("Needs the camera", dialogMessage(screen, "WARN_USER_DIALOG"));
        clickDialogButton(screen, "WARN_USER_DIALOG", DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void warnUserErrorsShowAsDialogOrToastAndOthersNotAtAll() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        ErrorHandler.handleErrorWithToasts(screen, new WarnUserException("Try again later"));
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());

        ErrorHandler.handleErrorWithDialogs(screen, new IllegalStateException("internal"));
        // Idling first means any dialog transaction the handler had posted would have run before
        // the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("WARN_USER_DIALOG"));
        ErrorHandler.handleErrorWithDialogs(screen, new WarnUserException("Try again later"));
        assertEquals("Try again later", dialogMessage(screen, "WARN_USER_DIALOG"));
    }
}
