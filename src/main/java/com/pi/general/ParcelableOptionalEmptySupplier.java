/*
 * Supplies the shared empty ParcelableOptional from a single reused instance, typed raw so its
 * result comes back as an untyped Object.
 */
package com.pi.general;

import com.annimon.stream.function.Supplier;

final class ParcelableOptionalEmptySupplier implements Supplier {
  private static final ParcelableOptionalEmptySupplier instance = new ParcelableOptionalEmptySupplier();

  public static Supplier create() {
    return instance;
  }

  private ParcelableOptionalEmptySupplier() { }

  @Override
  public Object get() {
    return ParcelableOptional.empty();
  }
}
