package com.pi.boltmobile;

import android.text.TextUtils;

/**
 * Utility class for phone number formatting.
 */

public class PhoneNumberUtils {

  /**
   * Removes all non numeric characters from the provided phone number.
   * For server to accept the phone number, it must be 10 digits total, and have no spaces, hyphens, or parentheses.
   */
  public static String formatPhoneNumberForServer(String input) {
    // Strips every non-digit, so "(555) 123-4567" becomes "5551234567". Null input throws.
    return input.replaceAll("[^\\d]", "");
  }

  public static boolean isPhoneNumberValidForServer(String input) {
    String phoneNumber = formatPhoneNumberForServer(input);
    // Valid only with exactly 10 digits after stripping. The length check alone already rejects
    // empty input.
    return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 10;
  }

}
