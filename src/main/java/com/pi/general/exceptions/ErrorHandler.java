/*
 * Logs a throwable, then passes it to both the permission check and the warn-user check. Each of
 * those checks reacts only to its own exception type, so any other throwable is just logged.
 */
package com.pi.general.exceptions;

import androidx.fragment.app.FragmentActivity;

import com.pi.general.rx.RxPermissionUtils;

import timber.log.Timber;

public class ErrorHandler {
    public static void handleErrorWithDialogs(FragmentActivity activity, Throwable throwable) {
        Timber.e(throwable);

        RxPermissionUtils.checkPermissionException(activity, throwable);
        WarnUserException.showDialogForWarnUserException(activity, throwable);
    }

    public static void handleErrorWithToasts(FragmentActivity activity, Throwable throwable) {
        Timber.e(throwable);

        RxPermissionUtils.checkPermissionException(activity, throwable);
        WarnUserException.showToastForWarnUserException(activity, throwable);
    }
}
