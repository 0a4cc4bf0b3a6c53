package com.pi.general.textwatchers;

import android.widget.EditText;

import com.pi.general.adapters.TextWatcherAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
        // An emptied field has no typed digit to read. A digit that takes the amount past
        // MAXIMUM_CENTS leaves it at MAXIMUM_CENTS, the amount shown.
        if (s.length() > 0 && (cents == 0 || sString.length() > Long.toString(cents).length())) {
            cents = Math.min(cents * 10 + Integer.parseInt("" + s.charAt(s.length() - 1)), (long) MAXIMUM_CENTS);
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

        // Canadian separators in every locale, the comma and point that stripFormatting removes.
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00", DecimalFormatSymbols.getInstance(Locale.CANADA));
        // Amounts above MAXIMUM_CENTS show as $100,000,000.00.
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
