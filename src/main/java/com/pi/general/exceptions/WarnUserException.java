/*
 * Marks errors whose message should reach the user, and shows that message either as a long toast
 * or as a dialog whose OK button finishes the activity. Both helpers ignore any throwable of
 * another type.
 */
package com.pi.general.exceptions;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pi.general.SimpleDialogFragment;

import java.lang.ref.WeakReference;

public class WarnUserException extends Exception {
    public WarnUserException(String message) {
        super(message);
    }

    public static void showToastForWarnUserException(Activity activity, Throwable throwable) {
        if (throwable instanceof WarnUserException) {
            Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void showDialogForWarnUserException(FragmentActivity activity, Throwable throwable) {
        // The OK listener reaches the activity only through this weak reference, never through the
        // activity itself.
        WeakReference<FragmentActivity> reference = new WeakReference<>(activity);
        if (throwable instanceof WarnUserException) {
            WarnUserException exception = (WarnUserException) throwable;

            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.getDialogBuilder(activity)
                    .setTitle("Error")
                    .setMessage(exception.getMessage())
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> reference.get().finish());

            // This tag is the same one the permission dialog uses.
            dialog.show(activity.getSupportFragmentManager(), "WARN_USER_DIALOG");
        }
    }
}
