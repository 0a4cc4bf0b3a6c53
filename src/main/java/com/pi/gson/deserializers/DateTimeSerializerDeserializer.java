/*
 * Gson serializer and deserializer for Joda DateTime. It holds one formatter and uses it in both
 * directions, so the text it writes is text it can read back.
 */
package com.pi.gson.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import java.lang.reflect.Type;

/**
 * Writes a Joda DateTime as text in the given format and reads it back.
 */
public class DateTimeSerializerDeserializer implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

  /**
   * The caller chooses this formatter, and it fixes both the written layout and the only input
   * layout accepted.
   */
  private final DateTimeFormatter formatter;

  public DateTimeSerializerDeserializer(DateTimeFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
    // print renders the instant in the layout of the formatter; Gson receives it as a JSON string.
    return new JsonPrimitive(formatter.print(src));
  }

  @Override
  public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    try {
      // getAsString also accepts a JSON number as its text. A value that does not match the format
      // throws IllegalArgumentException from Joda.
      return formatter.parseDateTime(json.getAsString());
    } catch (IllegalArgumentException e) {
      // Rewrapping as JsonParseException makes Gson report a badly formatted date as a JSON parse
      // failure, with the Joda error as its cause.
      throw new JsonParseException(e);
    }
  }
}
