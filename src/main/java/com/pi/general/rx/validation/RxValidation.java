/*
 * Builds RxJava observables that say whether form input is valid, from Android widget change
 * streams and Joda DateTime comparisons. Per-field Boolean streams can be merged by
 * areAllEntriesValid into one live flag. They can also be paired with a message by
 * withErrorMessage and merged by validateOnce into a single result that reports the first failure.
 * Widget checks emit on each change; date checks emit one value and complete.
 */
package com.pi.general.rx.validation;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

import org.joda.time.DateTime;

public class RxValidation {

  @SafeVarargs
  public static Observable<Boolean> areAllEntriesValid(ObservableSource<Boolean>... formEntriesValid) {
    // combineLatest emits only after every source has emitted once, then re-checks all latest
    // values on each change.
    return Observable.combineLatest(Arrays.asList(formEntriesValid), objects -> allObjectsValid(objects));
  }

  static boolean allObjectsValid(Object[] objects) {
    // Values are cast to Boolean, so every source must emit Booleans; an empty array counts as
    // valid.
    return Stream.of(objects).map(object -> (Boolean)object).allMatch(isValid -> isValid);
  }

  @SafeVarargs
  public static Single<ValidationResult> validateOnce(Consumer<ValidationResult> onError, ObservableSource<ValidationResult>... formEntriesValid) {
    // Sources are checked in argument order, so the first invalid one wins; with none invalid, a
    // fresh valid result is returned.
    return Observable.combineLatest(Arrays.asList(formEntriesValid), objects -> getFirstInvalidObject(objects).orElse(new ValidationResult(true)))
        .firstOrError().doOnSuccess(object -> {
          // onError runs only for a failure, and the Single still succeeds with that failing
          // result.
          if (!object.isValid) {
            onError.accept(object);
          }
        });
  }

  private static Optional<ValidationResult> getFirstInvalidObject(Object[] objects) {
    return Stream.of(objects).map(object -> (ValidationResult)object).filter(object -> !object.isValid).findFirst();
  }

  public static Observable<String> getTextChangesAsString(TextView textView) {
    return RxTextView.textChanges(textView).map(text -> text.toString());
  }

  public static Observable<Boolean> isFieldFilled(EditText editText) {
    return getTextChangesAsString(editText).map(text -> !text.isEmpty());
  }

  public static Observable<ValidationResult> withErrorMessage(Observable<Boolean> validation, String errorMessage) {
    // A valid result carries a null message; only failures carry errorMessage.
    return validation.flatMap(isValid -> Observable.just(new ValidationResult(isValid, isValid ? null : errorMessage)));
  }

  // Validation observables
  public static Observable<Boolean> doesFieldHaveMinLength(EditText editText, int minLength) {
    // An empty field fails even when minLength is zero or less.
    return getTextChangesAsString(editText).map(text -> !text.isEmpty() && text.length() >= minLength);
  }

  public static Observable<Boolean> viewHasE164FormatPhoneNumber(EditText editText) {
    return getTextChangesAsString(editText).flatMap(text -> isStringE164FormatPhoneNumber(text));
  }

  public static Observable<Boolean> isStringE164FormatPhoneNumber(String text) {
    // Null counts as empty and gives false. After Phoneme.getStringJustNumbers, the text must be
    // an optional plus, then 11 to 15 digits with no leading zero, so ten digits fail.
    return Observable.just(text == null ? "" : text).map(string -> Phoneme.getStringJustNumbers(string)).map(
        string -> !string.isEmpty() && string.matches("^\\+?[1-9]\\d{10,14}$")); // This won't handle numbers with extensions
  }

  public static Observable<Boolean> isTimeAfter(DateTime time1, DateTime time2) {
    return Observable.just(time1.isAfter(time2));
  }

  public static Observable<Boolean> isDateTimeAfterNow(DateTime time) {
    // Only year and day of year are compared, so any time today passes, even one already past.
    return Observable.just(time.getYear() > DateTime.now().getYear()
        || time.getYear() == DateTime.now().getYear() && time.getDayOfYear() >= DateTime.now().getDayOfYear());
  }

  public static Observable<Boolean> isTimeAfterNow(DateTime time) {
    // On today's date the second of day must be at or after now; any later date passes whatever
    // its time.
    return Observable.just(isAfterCurrentTimeOnCurrentDate(time) || isDateAfterToday(time));
  }

  private static boolean isAfterCurrentTimeOnCurrentDate(DateTime time) {
    return time.withTimeAtStartOfDay().isEqual(DateTime.now().withTimeAtStartOfDay()) && time.getSecondOfDay() >= DateTime.now().getSecondOfDay();
  }

  private static boolean isDateAfterToday(DateTime time) {
    return time.withTimeAtStartOfDay().isAfter(DateTime.now().withTimeAtStartOfDay());
  }

  public static Observable<Boolean> isDateTimeBeforePeriodEnd(DateTime time, DateTime periodEnd) {
    // A null time gives false.
    return Observable.just(time != null && time.isBefore(periodEnd));
  }

  public static Observable<Boolean> isCheckboxChecked(CheckBox checkBox) {
    return RxCompoundButton.checkedChanges(checkBox);
  }
}
