/*
 * Shares one stateless instance as a raw predicate that passes a boxed grant result only when it
 * equals PackageManager.PERMISSION_GRANTED.
 */
package com.pi.general;

import com.annimon.stream.function.Predicate;

final class GrantResultPredicate implements Predicate {
  private static final GrantResultPredicate instance = new GrantResultPredicate();

  public static Predicate create() {
    return instance;
  }

  private GrantResultPredicate() { }

  @Override
  public boolean test(Object grantResult) {
    return PermissionRequester.isGrantResultGranted((Integer) grantResult);
  }
}
