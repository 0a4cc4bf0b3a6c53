/*
 * Checks one permission string against the requester's activity and passes it only when the
 * context reports PERMISSION_GRANTED.
 */
package com.pi.general;

import com.annimon.stream.function.Predicate;

class PermissionGrantedPredicate implements Predicate<String> {
    final PermissionRequester requester;

    PermissionGrantedPredicate(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public boolean test(String permission) {
        return PermissionRequester.hasGrantedPermission(this.requester, permission);
    }
}
