/*
 * Raw-typed counterpart of the activity rationale predicate, built only through a static factory
 * because the constructor is private.
 */
package com.pi.general;

import com.annimon.stream.function.Predicate;

final class ActivityRationalePredicate implements Predicate {
  private final PermissionRequester requester;

  public static Predicate create(PermissionRequester requester) {
    return new ActivityRationalePredicate(requester);
  }

  private ActivityRationalePredicate(PermissionRequester requester) {
    this.requester = requester;
  }

  @Override
  public boolean test(Object permission) {
    // Because the raw type accepts any Object, a non-String argument fails here with
    // ClassCastException.
    return PermissionRequester.shouldShowActivityRationale(requester, (String) permission);
  }
}
