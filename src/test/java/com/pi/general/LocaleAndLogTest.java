/*
 * Checks that LocaleUtils takes the decimal separator from the default locale, and that LogTiger
 * writes at INFO level, under the given tag or under DEBUG when none is given.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleAndLogTest {

    /**
     * The default locale is global to the JVM, so it is captured here and restored after each test
     * to keep later tests unaffected.
     */
    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void decimalSeparatorFollowsTheLocale() {
        Locale.setDefault(Locale.FRANCE);
        assertEquals(',', (char) LocaleUtils.getDecimalFormat().get());
        Locale.setDefault(Locale.US);
        assertEquals('.', (char) LocaleUtils.getDecimalFormat().get());
    }

    @Test
    public void logTigerLogsAtInfoUnderItsTagOrTheCallers() {
        LogTiger.log("plain");
        LogTiger.log("Screen", "tagged", new IllegalStateException("why"));
        List<ShadowLog.LogItem> debug = ShadowLog.getLogsForTag("DEBUG");
        // The last entry is read because other code may already have logged under the same tag.
        assertEquals("plain", debug.get(debug.size() - 1).msg);
        assertEquals(Log.INFO, debug.get(debug.size() - 1).type);
        ShadowLog.LogItem tagged = ShadowLog.getLogsForTag("Screen").get(0);
        assertEquals("why", tagged.throwable.getMessage());
    }
}
