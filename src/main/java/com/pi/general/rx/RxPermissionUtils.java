/*
 * Requests runtime permissions as a Completable that fails with PermissionNotGrantedException,
 * carrying a message chosen by the caller. It also turns that exception into an error dialog.
 * ErrorHandler passes every error here first; throwables of other types are ignored.
 */
package com.pi.general.rx;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.pi.general.SimpleDialogFragment;
import com.pi.general.exceptions.PermissionNotGrantedException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;

import java.lang.ref.WeakReference;

public class RxPermissionUtils {

    public static Completable checkOrGetPermission(FragmentActivity parent, @StringRes int messageIfPermissionNotGranted, String... permissions) {
        String message = parent.getString(messageIfPermissionNotGranted);
        return checkOrGetPermission(parent, message, permissions);
    }

    public static Completable checkOrGetPermission(FragmentActivity parent, String messageIfPermissionNotGranted, String... permissions) {
        // requestEach emits one result per permission, and all() yields true only if every one is
        // granted. A single denial therefore fails the whole request, and an empty permission list
        // completes at once.
        return new RxPermissions(parent)
                .requestEach(permissions)
                .all(permission -> permission.granted)
                .flatMapCompletable(isGranted -> {
                    if (isGranted) {
                        return Completable.complete();
                    } else {
                        return Completable.error(new PermissionNotGrantedException(messageIfPermissionNotGranted));
                    }
                });
    }

    public static void checkPermissionException(FragmentActivity activity, Throwable throwable) {
        WeakReference<FragmentActivity> reference = new WeakReference<>(activity);
        if (throwable instanceof PermissionNotGrantedException) {
            PermissionNotGrantedException exception = (PermissionNotGrantedException) throwable;

            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.getDialogBuilder(activity)
                    .setTitle("Error")
                    .setMessage(exception.getMessage())
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        // Finishes the activity on OK, reaching it only through the weak
                        // reference.
                        reference.get().finish();
                    });

            dialog.show(activity.getSupportFragmentManager(), "WARN_USER_DIALOG");
        }
    }

    /**
     * Variant for a dialog built by the caller: it shows that dialog unchanged for a permission
     * exception, using the same tag as the default dialog.
     */
    public static void checkPermissionException(FragmentActivity activity, Throwable throwable, SimpleDialogFragment dialog) {

        if (throwable instanceof PermissionNotGrantedException) {
            dialog.show(activity.getSupportFragmentManager(), "WARN_USER_DIALOG");
        }
    }
}
