/*
 * Turns text fields into observable streams. It also combines several boolean validity streams
 * into one that is true only while the latest value of every source is true.
 */
package com.pi.general.rx;

import android.widget.EditText;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;

public class ValidationUtils {

    @SafeVarargs
    @Deprecated
    public static Observable<Boolean> areAllEntriesValid(ObservableSource<Boolean>... validityObservables) {
        // combineLatest emits nothing until each source has emitted once, then re-evaluates on
        // every later change.
        return Observable.combineLatest(Arrays.asList(validityObservables), ValidationUtils::allObjectsValid);
    }

    @Deprecated
    static boolean allObjectsValid(Object[] objects) {
        return Stream.of(objects)
                .map(object -> ((Boolean) object))
                .allMatch(isEntryValid -> isEntryValid);
    }

    @Deprecated
    public static Observable<String> getTextChangesAsString(TextView view) {
        return RxTextView.textChanges(view)
                .map(CharSequence::toString);
    }

    @Deprecated
    public static Observable<Boolean> isFieldFilled(EditText editText) {
        // Emits false for an empty field and true as soon as it holds any character, whitespace
        // included.
        return ValidationUtils.getTextChangesAsString(editText)
                .map(text -> !text.isEmpty());
    }
}
