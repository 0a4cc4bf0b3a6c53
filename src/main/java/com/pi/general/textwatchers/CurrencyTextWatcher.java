package com.pi.general.textwatchers;

import android.widget.EditText;

import com.pi.general.adapters.TextWatcherAdapter;

import java.util.Locale;

/**
 * Allows the user to enter a dollar amount in the same fashion as a ATM machine.
 * The input can only have 2 decimal places.  The decimal point is automatically entered when a user
 * enters any number.
 */
public class CurrencyTextWatcher extends TextWatcherAdapter {

  private static final String CURRENCY = "$";
  private static final float CENTS_PER_DOLLAR = 100;
  private final EditText editText;
  private int cents;

  public CurrencyTextWatcher(EditText editText) {
    this.editText = editText;
    this.cents = 0;
  }

  /**
   * This method assumes that only one key press at a time will be entered. The moving cursor
   * is hardcoded to assume that only one key press will occur. If you enter a paste a string this
   * code will fail
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    editText.removeTextChangedListener(this);
    // Leading zeros are dropped so that "$0.12" strips to "12", which matches the digit count of
    // cents 12.
    String sString = stripFormatting(s.toString());

    // An emptied field has no typed digit to read.
    if (s.length() > 0 && (cents == 0 || sString.length() > Integer.toString(cents).length())) {
      // Does not handle large values where the cents would occupy more than integer
      cents = cents * 10 + Integer.parseInt("" + s.charAt(s.length() - 1));
    }
    // User deleted a number.
    else if (cents != 0 && sString.length() < Integer.toString(cents).length()) {
      // Deleting from "$1.23" leaves "$1.2", stripped to "12". That is shorter than "123", so the
      // last digit goes, leaving 12, shown as $0.12. Equal lengths leave cents unchanged.
      cents = cents / 10;
    }

    // Update the text and place the cursor at the end
    String currencyText = getFormattedCents();
    editText.setText(currencyText);
    editText.setSelection(currencyText.length());
    editText.addTextChangedListener(this);
  }

  private String getFormattedCents() {
    // Always two decimals; for example, 5 cents shows $0.05.
    return String.format(Locale.CANADA, "%s%.2f", CURRENCY, cents / CENTS_PER_DOLLAR);
  }

  private String stripFormatting(String text) {
    text = text.replaceAll("\\" + CURRENCY, "").replaceAll("\\.", "");

    while (text.length() > 0 && text.charAt(0) == '0') {
      text = text.substring(1, text.length());
    }
    return text;
  }

  public void setAmount(int cents) {
    this.cents = cents;
    // The listener is detached so the programmatic setText is not taken as a key press.
    editText.removeTextChangedListener(this);
    editText.setText(getFormattedCents());
    editText.addTextChangedListener(CurrencyTextWatcher.this);
  }

  public int getAmountCents() {
    return cents;
  }
}
