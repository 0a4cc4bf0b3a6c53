/*
 * Tests each permission string through the requester's fragment for whether a rationale should be
 * shown, so it needs a requester that was built from a fragment.
 */
package com.pi.general;

import com.annimon.stream.function.Predicate;

class FragmentRationalePredicate implements Predicate<String> {
    final PermissionRequester requester;

    FragmentRationalePredicate(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public boolean test(String permission) {
        return PermissionRequester.shouldShowFragmentRationale(this.requester, permission);
    }
}
