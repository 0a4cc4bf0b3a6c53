/*
 * Round-trips ParcelableOptional through a Parcel and checks its conversion to and from the
 * annimon Optional, its fallback value, and its guards on empty and null.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Parcel;

import com.annimon.stream.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class ParcelableOptionalTest {

    @Test
    public void valueAndEmptySurviveAParcel() {
        assertEquals(new Point(3, 4), throughParcel(ParcelableOptional.of(new Point(3, 4))).getValue());
        assertTrue(throughParcel(ParcelableOptional.empty()).isEmpty());
    }

    @Test
    public void unreadableClassComesBackEmpty() {
        Parcel parcel = Parcel.obtain();
        // This is a byte followed by the name of a class that cannot be loaded; the read is
        // expected to give an empty optional rather than throw.
        parcel.writeByte((byte) 1);
        parcel.writeString("no.such.Type");
        parcel.setDataPosition(0);
        assertTrue(ParcelableOptional.CREATOR.createFromParcel(parcel).isEmpty());
    }

    @Test
    public void convertsToAndFromOptionalAndGuardsEmpty() {
        Point point = new Point(1, 2);
        assertEquals(point, ParcelableOptional.fromOptional(Optional.of(point)).toOptional().get());
        assertFalse(ParcelableOptional.fromOptional(Optional.<Point>empty()).toOptional().isPresent());
        // The or method returns the fallback when the optional is empty; ofNullable(null) gives
        // that empty optional, whereas of(null) below throws.
        assertEquals(point, ParcelableOptional.<Point>ofNullable(null).or(point));
        assertThrows(NoSuchElementException.class, () -> ParcelableOptional.empty().getValue());
        assertThrows(IllegalArgumentException.class, () -> ParcelableOptional.of(null));
    }

    /**
     * Writes, rewinds to position zero and reads back through CREATOR; without the rewind the read
     * would start past the written data.
     */
    private static ParcelableOptional<?> throughParcel(ParcelableOptional<?> optional) {
        Parcel parcel = Parcel.obtain();
        optional.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return ParcelableOptional.CREATOR.createFromParcel(parcel);
    }
}
