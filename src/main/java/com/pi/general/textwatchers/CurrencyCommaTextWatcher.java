package com.pi.general.textwatchers;

import android.widget.EditText;

import com.pi.general.adapters.TextWatcherAdapter;

import java.text.DecimalFormat;
import java.util.Locale;

public class CurrencyCommaTextWatcher extends TextWatcherAdapter {

    private static final String CURRENCY = "$";
    private static final double CENTS_PER_DOLLAR = 100;
    private static final double MAXIMUM_CENTS = 10000000000.0;
    private final EditText editText;
    private long cents;

    public CurrencyCommaTextWatcher(EditText editText) {
        this.editText = editText;
        this.cents = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is detached while the text is rewritten so that setText does not re-enter
        // this method.
        editText.removeTextChangedListener(this);
        String sString = stripFormatting(s.toString());

        // Stripped text longer than the cents digits means a digit was typed; shorter means one
        // was deleted. For example, cents 123 shows $1.23, and typing 4 gives "$1.234", stripped
        // to "1234", so cents becomes 1234.
        if (cents == 0 || sString.length() > Long.toString(cents).length()) {
            cents = cents * 10 + Integer.parseInt("" + s.charAt(s.length() - 1));
        }
        else if (cents != 0 && sString.length() < Long.toString(cents).length()) {
            cents = cents / 10;
        }

        String text = getFormattedCents();

        editText.setText(text);
        editText.setSelection(text.length());
        editText.addTextChangedListener(this);
    }

    protected String getFormattedCents(long cents) {
        String output;

        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        // Only the shown text is capped at MAXIMUM_CENTS, which displays as $100,000,000.00; the
        // cents field keeps its value.
        if(cents > MAXIMUM_CENTS) {
            output = formatter.format(MAXIMUM_CENTS/CENTS_PER_DOLLAR);
        }
        else output = formatter.format(cents/CENTS_PER_DOLLAR);
        return String.format(Locale.CANADA, "%s%s", CURRENCY, output);
    }

    protected String getFormattedCents() {
        return getFormattedCents(cents);
    }

    private String stripFormatting(String text) {
        text = text.replaceAll("\\" + CURRENCY, "").replaceAll("\\.", "").replaceAll(",", "");

        while (text.length() > 0 && text.charAt(0) == '0') {
            text = text.substring(1, text.length());
        }
        return text;
    }

    public long getAmountCents() {
        return cents;
    }
}
