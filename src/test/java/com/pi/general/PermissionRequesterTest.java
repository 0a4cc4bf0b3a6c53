/*
 * Tests PermissionRequester and its predicates against Robolectric's permission shadows. The
 * requester is built either on an activity or on a fragment added to one. In both cases the
 * request lands on the activity's shadow, where the tests read the permissions and request code
 * back. Rationale answers come from the shadow package manager and grant state from the shadow
 * application, so each assertion follows whichever of the two was set just before it.
 */
package com.pi.general;

import static com.pi.boltmobile.Screens.clickDialogButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void checksExplainsAndRequestsThroughTheActivity() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        PermissionRequester requester = new PermissionRequester(screen, CAMERA);
        // Robolectric grants nothing by default and reports no rationale until the shadow package
        // manager is told to, so all three start false.
        assertFalse(requester.hasPermissions());
        assertFalse(new PermissionGrantedPredicate(requester).test(Manifest.permission.CAMERA));
        assertFalse(requester.shouldShowPermissionRationales());

        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(requester.shouldShowPermissionRationales());
        assertTrue(new ActivityPermissionRationalePredicate(requester).test(Manifest.permission.CAMERA));
        // The rationale dialog is expected under the PERMISSION_DIALOG tag, and its positive
        // button is what sends the actual request.
        requester.showPermissionRationalesIfRequired("Camera", "To scan your receipt");
        clickDialogButton(screen, "PERMISSION_DIALOG", DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(CAMERA, request.requestedPermissions);
        // The fixed request code lets a result handler tell this request apart from others the
        // activity receives.
        assertEquals(PermissionRequester.PERMISSIONS_REQUEST_CODE, request.requestCode);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(requester.hasPermissions());
    }

    @Test
    public void asksThroughAFragmentWhenGivenOne() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has a host activity when
        // the requester is built on it.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "F").commitNow();
        PermissionRequester requester = new PermissionRequester(fragment, CAMERA);
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(requester.shouldShowPermissionRationales());
        assertTrue(new FragmentRationalePredicate(requester).test(Manifest.permission.CAMERA));

        requester.requestPermissions();
        assertArrayEquals(CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void readsResultsAndOpensTheSystemSettings() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        PermissionRequester requester = new PermissionRequester(screen, CAMERA);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // A result counts as granted only when every entry is granted; an empty array counts as
        // denied.
        assertTrue(requester.isOnRequestPermissionResultGranted(1, new int[]{granted, granted}));
        assertFalse(requester.isOnRequestPermissionResultGranted(1, new int[]{granted, denied}));
        assertFalse(requester.isOnRequestPermissionResultGranted(1, new int[0]));
        assertTrue(GrantResultPredicate.create().test(granted));
        assertFalse(new IntegerGrantResultPredicate(requester).test(denied));

        // The settings screen for this app is started for result with RETURN_FROM_SETTINGS, so the
        // caller can recognise the return.
        requester.onClickSystemSettings(screen);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.intent.getDataString());
        assertEquals(PermissionRequester.RETURN_FROM_SETTINGS, settings.requestCode);
    }
}
