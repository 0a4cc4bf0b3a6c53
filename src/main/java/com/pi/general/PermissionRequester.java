/*
 * Requests one fixed list of runtime permissions for a fragment or an activity, and handles the
 * steps around that request. Callers check hasPermissions, may show a rationale dialog whose OK
 * button calls requestPermissions, and then pass the result codes to
 * isOnRequestPermissionResultGranted. Requests go through the fragment when one was given and
 * through the activity otherwise, always with PERMISSIONS_REQUEST_CODE. Package-level static
 * helpers let the predicate classes check a single permission.
 */
package com.pi.general;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

public class PermissionRequester {
  /**
   * Request code attached to every permission request, so the result callback can match it to this
   * request.
   */
  public static final int PERMISSIONS_REQUEST_CODE = 2182;
  /**
   * Request code used when the app details settings screen is started for a result.
   */
  public static final int RETURN_FROM_SETTINGS = 42;

  private final FragmentActivity activity;
  private final List<String> permissions;
  /**
   * Null when the requester is built from an activity; whether it is set decides if requests and
   * rationale checks go through the fragment.
   */
  private Fragment fragment;
  private boolean allowPermissionDialogs;
  private String rationale;

  public PermissionRequester(Fragment fragment, String[] permissions, boolean allowPermissionDialogs) {
    this.fragment = fragment;
    this.permissions = Arrays.asList(permissions);
    // The activity is read only once, here, so a fragment that is not yet attached leaves a null
    // activity for every later call.
    this.activity = fragment.getActivity();
    this.allowPermissionDialogs = allowPermissionDialogs;
  }

  public PermissionRequester(Fragment fragment, String[] permissions) {
    this(fragment, permissions, true);
  }

  public PermissionRequester(AppCompatActivity activity, String[] permissions, boolean allowPermissionDialogs) {
    this.activity = activity;
    this.permissions = Arrays.asList(permissions);
    this.allowPermissionDialogs = allowPermissionDialogs;
  }

  public PermissionRequester(AppCompatActivity activity, String[] permissions) {
    this(activity, permissions, true);
  }

  /**
   * Opens this app's details page in system settings; a NameNotFoundException for the app's own
   * package is only printed.
   */
  public void onClickSystemSettings(final Context context) {
    try {
      // Open settings
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageInfo.packageName));
      activity.startActivityForResult(intent, RETURN_FROM_SETTINGS);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the rationale in a dialog whose OK button starts the permission request; the builder is
   * fetched before show because show creates the dialog from it.
   */
  public void showRationalDialog(final String title, final String rationale) {
    SimpleDialogFragment dialog = new SimpleDialogFragment();
    dialog.getDialogBuilder(activity)
        .setTitle(title)
        .setMessage(rationale)
        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> requestPermissions());
    dialog.show(activity.getSupportFragmentManager(), "PERMISSION_DIALOG");
  }

  /**
   * True only if every listed permission is granted; an empty list passes because allMatch over no
   * elements is true.
   */
  public boolean hasPermissions() {
    return Stream.of(permissions)
        .allMatch(permission -> ContextCompat.checkSelfPermission(activity, permission)
            == PackageManager.PERMISSION_GRANTED);
  }

  static boolean hasGrantedPermission(PermissionRequester requester, String permission) {
    return ContextCompat.checkSelfPermission(requester.activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Checks, through the fragment if there is one and through the activity otherwise, whether a
   * rationale should be shown for any of the permissions.
   *
   * @return true if a rationale should be shown for at least one permission
   */
  public boolean shouldShowPermissionRationales() {
    final boolean show;
    if (fragment != null) {
      show = Stream.of(permissions)
              .anyMatch(permission -> fragment.shouldShowRequestPermissionRationale(permission));
    } else {
      show = Stream.of(permissions)
              .anyMatch(permission -> ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
    }

    return show;
  }

  static boolean shouldShowFragmentRationale(PermissionRequester requester, String permission) {
    return requester.fragment.shouldShowRequestPermissionRationale(permission);
  }

  static boolean shouldShowActivityRationale(PermissionRequester requester, String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(requester.activity, permission);
  }

  /**
   * Shows nothing when no permission needs a rationale, so in that case nothing is requested from
   * here.
   */
  public void showPermissionRationalesIfRequired(String title, String rationale) {
    if (shouldShowPermissionRationales()) {
      showRationalDialog(title, rationale);
    }
  }

  /**
   * Checks if we are before API 23 or all permissions were granted
   *
   * @param code Request code
   * @param grantResults grant results
   * @return true if before API 23 or all permissions were granted
   */
  public boolean isOnRequestPermissionResultGranted(int code, int[] grantResults) {
    // Before API 23 permissions are granted at install, so the results are not inspected. An empty
    // results array (an interrupted request) counts as not granted.
    return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || areAllGrantResultsGranted(grantResults);

  }

  /**
   * Boxes the primitive results and requires each one to be granted; the length check is needed
   * because allMatch over no elements would return true.
   */
  private boolean areAllGrantResultsGranted(int[] grantResults) {
    return grantResults.length > 0 && Stream.of(Arrays.asList(ArrayUtils.convertToIntegerArray(grantResults)))
        .allMatch(PermissionRequester::isGrantResultGranted);
  }

  static boolean isGrantResultGranted(Integer grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

  /**
   * Sends the whole list in one request; the result arrives in the fragment's or the activity's
   * onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE.
   */
  public void requestPermissions() {
    if (fragment != null) {
      fragment.requestPermissions(permissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
    } else {
      ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]),
          PERMISSIONS_REQUEST_CODE);
    }
  }

  /**
   * Callback that receives the outcome of a permission request as a single flag.
   */
  public interface Callback {
    void onPermissionRequested(boolean granted);
  }
}
