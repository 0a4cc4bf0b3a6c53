/*
 * Lets Gson read and write com.annimon.stream.Optional values. Once FACTORY is registered, it
 * matches only Optional types and wraps the adapter Gson already has for the value type. The
 * resulting adapter writes a null or empty Optional as JSON null and writes any other value
 * through the wrapped adapter. On reading, a JSON null becomes an empty Optional, and any other
 * value is wrapped in an Optional.
 */
package com.pi.gson.deserializers;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Maps com.annimon.stream.Optional to its value, and an empty Optional to JSON null.
 */
public class OptionalTypeAdapter<T> extends TypeAdapter<Optional<T>> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
      // Returning null tells Gson this factory does not handle the type, so Gson goes on to its
      // other factories.
      if (type.getRawType() != Optional.class) {
        return null;
      }
      // For Optional<String> the value type is String. A raw Optional has no type argument, so it
      // falls back to Object, whose adapter picks Java types from the JSON itself.
      final Type valueType = type.getType() instanceof ParameterizedType
          ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0]
          : Object.class;
      // The raw constructor call and unchecked cast are needed because E is only known at run time
      // to be some Optional type.
      return (TypeAdapter<E>) new OptionalTypeAdapter(gson.getAdapter(TypeToken.get(valueType)));
    }
  };

  /**
   * Adapter for the wrapped value type, taken from the Gson instance that asked the factory.
   */
  private final TypeAdapter<T> valueAdapter;

  private OptionalTypeAdapter(TypeAdapter<T> valueAdapter) {
    this.valueAdapter = valueAdapter;
  }

  @Override
  public void write(JsonWriter out, Optional<T> value) throws IOException {
    if (value == null || !value.isPresent()) {
      out.nullValue();
    } else {
      valueAdapter.write(out, value.get());
    }
  }

  @Override
  public Optional<T> read(JsonReader in) throws IOException {
    // The null token must be consumed with nextNull before returning, or the reader would stay on
    // it and the next field would read wrongly.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return Optional.empty();
    }
    // ofNullable also covers a value adapter that returns null for a non-null token, so the result
    // is an empty Optional rather than one holding null.
    return Optional.ofNullable(valueAdapter.read(in));
  }
}
