/*
 * Adapts a PermissionRequester into a string predicate that reports whether its activity should
 * show a rationale for the given permission.
 */
package com.pi.general;

import com.annimon.stream.function.Predicate;

class ActivityPermissionRationalePredicate implements Predicate<String> {
    final PermissionRequester requester;

    ActivityPermissionRationalePredicate(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public boolean test(String permission) {
        return PermissionRequester.shouldShowActivityRationale(this.requester, permission);
    }
}
