/*
 * Typed predicate over grant results that passes only values equal to
 * PackageManager.PERMISSION_GRANTED; it keeps the requester it is given, but the test reads only
 * its argument.
 */
package com.pi.general;

import android.content.pm.PackageManager;

import com.annimon.stream.function.Predicate;

class IntegerGrantResultPredicate implements Predicate<Integer> {
    final PermissionRequester requester;

    IntegerGrantResultPredicate(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public boolean test(Integer grantResult) {
        // A null result throws on unboxing.
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
