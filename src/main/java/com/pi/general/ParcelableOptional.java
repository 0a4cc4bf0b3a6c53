package com.pi.general;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.annimon.stream.Optional;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.NoSuchElementException;

/**
 * Parcelable Optional class, parcelables a generic type
 * @param <T> Generic type
 */
public final class ParcelableOptional<T extends Parcelable> implements Serializable, Parcelable {

  private static final String LOG_TAG = "PARCELABLE_OPTION";
  /**
   * Shared empty instance; empty() casts it to any T, which holds because it carries no value.
   */
  private static final ParcelableOptional<?> NONE = new ParcelableOptional<>(null);
  private static final long serialVersionUID = 5621445373601999739L;

  public static final Creator<ParcelableOptional<?>> CREATOR = new Creator<ParcelableOptional<?>>() {

    @Override
    public ParcelableOptional<?> createFromParcel(final Parcel in) {
      // Must read exactly what writeToParcel wrote: presence byte, class name, then the value's
      // own fields.
      final boolean present = in.readByte() == (byte) 1;
      if (present) {
        try {
          // The class is looked up by name so its static CREATOR can be found without knowing T.
          final Class<?> cls = Class.forName(in.readString());
          final Field creator = cls.getField("CREATOR");
          Parcelable.Creator<?> creatorInstance = null;
          if (creator.get(null) instanceof Parcelable.Creator<?>) {
            creatorInstance = (Parcelable.Creator<?>) creator.get(null);
          } else {
            Log.e(LOG_TAG, "CREATOR field is not instance of Parcelable.Creator");
          }

          Parcelable value = null;
          if (creatorInstance != null) {
            value = (Parcelable) creatorInstance.createFromParcel(in);
          }
          if (value != null) {
            return ParcelableOptional.ofNullable(value);
          } else {
            Log.e(LOG_TAG, "The value created from parcel is null");
          }
        } catch (Exception e) {
          Log.e(LOG_TAG, "Failed to unparcel", e);
        }
      }

      // An absent flag, a missing or wrong CREATOR, a null result and any exception all end here
      // as empty.
      return ParcelableOptional.empty();
    }

    @Override
    public ParcelableOptional<?>[] newArray(final int size) {
      return new ParcelableOptional[size];
    }
  };

  /**
   * Creates empty ParcelableOption.
   *
   * @param <T> Usually cast to the inferred return type
   * @return Empty option
   */
  public static <T extends Parcelable> ParcelableOptional<T> empty() {
    // Unchecked cast, valid because NONE holds no value of any type.
    return (ParcelableOptional<T>) NONE;
  }

  private final T value;

  /**
   * Constructor
   *
   * @param value Value
   */
  private ParcelableOptional(final T value) {
    this.value = value;
  }

  /**
   * Factory method with error check
   *
   * @param value Value of {@link ParcelableOptional}
   * @param <T>   Type of Value
   * @return {@link ParcelableOptional} of value or empty if it is null
   */
  public static <T extends Parcelable> ParcelableOptional<T> ofNullable(final T value) {
    return (value != null) ? of(value) : empty();
  }

  /**
   * Factory method with error check
   *
   * @param value Value of {@link ParcelableOptional}
   * @param <T>   Type
   * @return {@link ParcelableOptional} of value
   * @throws IllegalArgumentException if value is null
   */
  public static <T extends Parcelable> ParcelableOptional<T> of(final T value) {
    if (value == null) {
      throw new IllegalArgumentException("Null not allowed!");
    }

    return new ParcelableOptional<>(value);
  }

  /**
   * Creates a {@link ParcelableOptional} from Optional
   * @param optional Optional
   * @param <T> Class type
   * @return {@link ParcelableOptional} result
   */
  public static <T extends Parcelable> ParcelableOptional<T> fromOptional(Optional<T> optional) {
    if (optional == null) {
      throw new IllegalArgumentException("Null not allowed!");
    }

    // A present value is wrapped by of(); an empty Optional yields the shared empty instance.
    return optional
        .map(ParcelableOptional::of)
        .orElseGet(ParcelableOptional::empty);
  }

  /**
   * @return Optional value
   * @throws NoSuchElementException if not present
   */
  public T getValue() {
    // Throws rather than returning null, so check isPresent() first.
    if (this.isEmpty()) {
      throw new NoSuchElementException("value is undefined");
    }
    return this.value;
  }

  /**
   * Converts Parcelable optional to regular Optional
   * @return {@link Optional} or {@link Optional#empty()} if value is null
   */
  public Optional<T> toOptional() {
    if (isEmpty()) {
      return Optional.empty();
    } else {
      return Optional.ofNullable(getValue());
    }
  }

  /**
   * @return true if value is present
   */
  public boolean isPresent() {
    return this.value != null;
  }

  /**
   * @return true if value is not present
   */
  public boolean isEmpty() {
    return !this.isPresent();
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Every empty optional hashes to 31 (31 * 1 + 0); a present one to 31 plus the value's hash,
    // wrapping on int overflow.
    result = prime * result + ((this.isPresent()) ? this.value.hashCode() : 0);
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class match, which also rejects a plain Optional holding the same value.
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final ParcelableOptional<?> other = (ParcelableOptional<?>) obj;
    // Two empties are equal, and an empty never equals a present one.
    if (this.isEmpty()) {
      if (other.isPresent()) {
        return false;
      }
    } else if (!this.value.equals(other.value)) {
      return false;
    }
    return true;
  }

  /**
   * Returns the value if it is present; otherwise returns the passed in
   * value.
   *
   * @param other the other value.
   * @return The value if it is present; otherwise returns the passed in value.
   */
  public T or(final T other) {
    // other is returned as given, so a null other yields null for an empty optional.
    return isPresent() ? value : other;
  }

  /**
   * @return String representation
   */
  @Override
  public String toString() {
    return this.isPresent() ? String.format("option[%s]", value)
        : "option[empty]";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The value's runtime class name is written, not T, so a subclass is rebuilt with its own
    // CREATOR.
    final boolean present = this.value != null;
    dest.writeByte(present ? (byte) 1 : (byte) 0);
    if (present) {
      dest.writeString(value.getClass().getName());
      value.writeToParcel(dest, flags);
    }
  }

}
