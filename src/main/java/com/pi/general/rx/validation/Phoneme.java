package com.pi.general.rx.validation;

public class Phoneme {

  /**
   * Keeps the digits alone, so "+1 (555) 010-0100" becomes "15550100100".
   */
  public static String getStringJustNumbers(String text) {
    return text.replaceAll("\\D", "");
  }
}
