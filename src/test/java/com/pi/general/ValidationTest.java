/*
 * Tests the RxValidation checks, each an observable read once with blockingFirst, along with the
 * ValidationUtils aliases that are expected to agree with them. Field checks follow whatever text
 * the view holds when called, and date checks compare against the current time. validateOnce
 * combines checks tagged with messages into a single ValidationResult.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.pi.general.rx.ValidationUtils;
import com.pi.general.rx.validation.RxValidation;
import com.pi.general.rx.validation.ValidationResult;

import io.reactivex.Observable;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void fieldChecksFollowTheText() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        assertFalse(RxValidation.isFieldFilled(field).blockingFirst());
        // The empty field is expected to fail even a zero minimum length.
        assertFalse(RxValidation.doesFieldHaveMinLength(field, 0).blockingFirst());
        field.setText("abc");
        assertTrue(ValidationUtils.isFieldFilled(field).blockingFirst());
        assertFalse(RxValidation.doesFieldHaveMinLength(field, 4).blockingFirst());
        assertTrue(RxValidation.doesFieldHaveMinLength(field, 3).blockingFirst());

        // Spaces, brackets and dashes around the digits are accepted, a bare local number is not,
        // and null gives false rather than an error.
        field.setText("+1 (306) 555-0100");
        assertTrue(RxValidation.viewHasE164FormatPhoneNumber(field).blockingFirst());
        assertFalse(RxValidation.isStringE164FormatPhoneNumber("555-0100").blockingFirst());
        assertFalse(RxValidation.isStringE164FormatPhoneNumber(null).blockingFirst());

        CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
        box.setChecked(true);
        assertTrue(RxValidation.isCheckboxChecked(box).blockingFirst());
    }

    @Test
    public void dateChecksCompareWithNow() {
        DateTime now = DateTime.now();
        assertTrue(RxValidation.isTimeAfter(now.plusMinutes(1), now).blockingFirst());
        // Start of today counts as after now for isDateTimeAfterNow, while isTimeAfterNow below
        // rejects a moment just passed.
        assertTrue(RxValidation.isDateTimeAfterNow(now.withTimeAtStartOfDay()).blockingFirst());
        assertFalse(RxValidation.isDateTimeAfterNow(now.minusDays(1)).blockingFirst());
        assertTrue(RxValidation.isTimeAfterNow(now.plusDays(1).withTimeAtStartOfDay()).blockingFirst());
        assertFalse(RxValidation.isTimeAfterNow(now.minusSeconds(5)).blockingFirst());
        // A null start is expected to give false, not an error.
        assertFalse(RxValidation.isDateTimeBeforePeriodEnd(null, now).blockingFirst());
        assertTrue(RxValidation.isDateTimeBeforePeriodEnd(now, now.plusDays(1)).blockingFirst());
    }

    @Test
    public void combinedChecksReportAllValidAndTheFirstInvalid() {
        assertTrue(RxValidation.areAllEntriesValid(Observable.just(true), Observable.just(true)).blockingFirst());
        assertFalse(ValidationUtils.areAllEntriesValid(Observable.just(true), Observable.just(false)).blockingFirst());

        List<String> reported = new ArrayList<>();
        // Of the two invalid checks, only the first given, phone missing, reaches the callback,
        // and the result is invalid.
        ValidationResult result = RxValidation.validateOnce(invalid -> reported.add(invalid.message),
                RxValidation.withErrorMessage(Observable.just(true), "name missing"),
                RxValidation.withErrorMessage(Observable.just(false), "phone missing"),
                RxValidation.withErrorMessage(Observable.just(false), "email missing")).blockingGet();
        assertFalse(result.isValid);
        assertEquals(List.of("phone missing"), reported);

        assertTrue(RxValidation.validateOnce(invalid -> reported.add("never"),
                RxValidation.withErrorMessage(Observable.just(true), "name missing")).blockingGet().isValid);
        // With every check valid the callback is never called, so the list still holds only the
        // earlier message.
        assertEquals(1, reported.size());
    }
}
