package com.pi.general;

import com.annimon.stream.function.Predicate;

class IntegerGrantResultPredicate implements Predicate<Integer> {
    final PermissionRequester requester;

    IntegerGrantResultPredicate(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public boolean test(Integer grantResult) {
        // 0 is PackageManager.PERMISSION_GRANTED; a null result throws on unboxing.
        return grantResult.intValue() == 0;
    }
}
