/*
 * Looks up the default locale's decimal separator, and yields empty when the platform's number
 * format is not a DecimalFormat and so exposes no separator symbols.
 */
package com.pi.general;

import com.annimon.stream.Optional;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LocaleUtils {
  public static Optional<Character> getDecimalFormat() {
    Optional<Character> format = Optional.empty();
    NumberFormat numberInstance = NumberFormat.getInstance();
    if (numberInstance instanceof DecimalFormat) {
      format = Optional.of(((DecimalFormat) numberInstance).getDecimalFormatSymbols().getDecimalSeparator());
    }

    return format;
  }
}
