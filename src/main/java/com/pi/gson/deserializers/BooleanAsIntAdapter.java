/*
 * Gson adapter that peeks at the next JSON token to decide how to read it as a Boolean, and writes
 * Booleans as numbers. A JSON null reads as null, and a null Boolean writes as null.
 */
package com.pi.gson.deserializers;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads true/false, 1/0 and their text forms as a Boolean; writes 1 or 0.
 */
public class BooleanAsIntAdapter extends TypeAdapter<Boolean> {

  @Override
  public void write(JsonWriter out, Boolean value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.value(value ? 1 : 0);
    }
  }

  @Override
  public Boolean read(JsonReader in) throws IOException {
    final JsonToken token = in.peek();
    switch (token) {
      case BOOLEAN:
        return in.nextBoolean();
      case NULL:
        in.nextNull();
        return null;
      case NUMBER:
        // Any nonzero integer reads as true, so 2 and -1 both give true; a fractional number such
        // as 0.5 is rejected by nextInt instead of being rounded.
        return in.nextInt() != 0;
      case STRING:
        final String text = in.nextString();
        // Only "true" is matched without regard to case: "TRUE" and "1" read as true, while "yes"
        // or "0" read as false.
        return text.equalsIgnoreCase("true") || text.equals("1");
      default:
        // Arrays and objects reach this branch, so a Boolean field fails on them rather than
        // defaulting to false.
        throw new IllegalStateException("Expected a boolean or 0/1 but was " + token);
    }
  }
}
