package com.pi.general.rx.validation;

/**
 * The outcome of one validation; message tells the user what is wrong and is null when valid.
 */
public class ValidationResult {
  public final boolean isValid;
  public final String message;

  public ValidationResult(boolean isValid) {
    this(isValid, null);
  }

  public ValidationResult(boolean isValid, String message) {
    this.isValid = isValid;
    this.message = message;
  }
}
