/*
 * Checks that the currency watchers keep an edit field showing a dollar amount built from the
 * typed digits as cents. Digits are appended one at a time, each new digit shifting the amount
 * left by one place, and deleting the last character shifts it back right. The comma watcher also
 * groups thousands, caps the shown amount and keeps comma and point separators even when the
 * default locale formats numbers differently.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pi.general.textwatchers.CurrencyCommaTextWatcher;
import com.pi.general.textwatchers.CurrencyTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTextWatcherTest {

    @Test
    public void digitsTypedAndDeletedMoveThroughTheCents() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CurrencyTextWatcher watcher = new CurrencyTextWatcher(field);
        field.addTextChangedListener(watcher);
        type(field, "05");
        assertEquals("$0.05", field.getText().toString());
        type(field, "123");
        // "05" gives 5 cents; appending 1, 2 and 3 gives 51, 512 and 5123 cents, shown as $51.23.
        assertEquals("$51.23", field.getText().toString());
        field.getText().delete(field.length() - 1, field.length());
        // Deleting the last character drops a digit: 5123 cents becomes 512.
        assertEquals("$5.12", field.getText().toString());
        assertEquals(512, watcher.getAmountCents());
        watcher.setAmount(123);
        assertEquals("$1.23", field.getText().toString());
        watcher.setAmount(0);
        // Clearing the field after setting zero shows $0.00 rather than an empty field.
        field.getText().clear();
        assertEquals("$0.00", field.getText().toString());
    }

    @Test
    public void commaWatcherGroupsThousandsAndCapsTheShownAmount() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CurrencyCommaTextWatcher watcher = new CurrencyCommaTextWatcher(field);
        field.addTextChangedListener(watcher);
        type(field, "0");
        field.getText().clear();
        assertEquals("$0.00", field.getText().toString());
        type(field, "123456");
        assertEquals("$1,234.56", field.getText().toString());
        field.getText().delete(field.length() - 1, field.length());
        // 123456 cents show as $1,234.56; deleting one digit leaves 12345 cents, shown as $123.45.
        assertEquals("$123.45", field.getText().toString());
        type(field, "6789012");
        // Appending 6789012 to 12345 cents would go past the cap, so the amount ends at
        // 10,000,000,000 cents, shown as $100,000,000.00.
        assertEquals("$100,000,000.00", field.getText().toString());
        assertEquals(10000000000L, watcher.getAmountCents());
    }

    @Test
    public void commaWatcherKeepsItsSeparatorsInALocaleThatGroupsWithSpaces() {
        Locale locale = Locale.getDefault();
        // France groups thousands with a space and uses a comma for decimals, so this checks the
        // watcher's separators do not follow the default locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            EditText field = new EditText(RuntimeEnvironment.getApplication());
            CurrencyCommaTextWatcher watcher = new CurrencyCommaTextWatcher(field);
            field.addTextChangedListener(watcher);
            type(field, "123456");
            assertEquals("$1,234.56", field.getText().toString());
            field.getText().delete(field.length() - 1, field.length());
            assertEquals("$123.45", field.getText().toString());
            assertEquals(12345, watcher.getAmountCents());
        } finally {
            // Restores the default locale even when an assertion fails, so later tests keep their
            // usual formatting.
            Locale.setDefault(locale);
        }
    }

    /**
     * Appends one character at a time so the watcher runs once per digit, as with typing.
     */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.getText().append(digit);
        }
    }
}
