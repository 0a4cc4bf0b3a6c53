/*
 * Tests the Gson adapters the network layer registers. BooleanAsIntAdapter reads 0 and 1 as well
 * as true and false, and writes numbers. DateTimeSerializerDeserializer uses ISO text without
 * milliseconds, and OptionalTypeAdapter maps an Optional to its value or null. The first test goes
 * through NetworkManager itself; the others use the local GSON.
 */
package com.pi.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.pi.boltmobile.network.NetworkManager;
import com.pi.gson.deserializers.BooleanAsIntAdapter;
import com.pi.gson.deserializers.DateTimeSerializerDeserializer;
import com.pi.gson.deserializers.OptionalTypeAdapter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class GsonAdaptersTest {

    /** Registered as NetworkManager.init registers them. */
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Boolean.class, new BooleanAsIntAdapter())
            .registerTypeAdapter(boolean.class, new BooleanAsIntAdapter())
            .registerTypeAdapter(DateTime.class, new DateTimeSerializerDeserializer(ISODateTimeFormat.dateTimeNoMillis()))
            .registerTypeAdapterFactory(OptionalTypeAdapter.FACTORY)
            .create();

    /**
     * One field per adapter: a boxed and a primitive boolean, which Gson needs registered
     * separately, a DateTime and an Optional.
     */
    static class Reply {
        Boolean success;
        boolean done;
        DateTime at;
        Optional<String> note;
    }

    @Test
    public void errorBodiesWithZeroOrOneAreReadByNetworkManager() {
        // init runs before getErrorMessage, which is then expected to find the message in each
        // error body, whether success is written as 1, 0 or true.
        NetworkManager.init();
        for (String success : new String[]{"1", "0", "true"}) {
            HttpException error = new HttpException(Response.error(400,
                    ResponseBody.create(MediaType.parse("application/json"), "{\"success\": " + success + ", \"message\": \"Nope\"}")));
            assertEquals("Nope", NetworkManager.getErrorMessage(null, error, "generic"));
        }
    }

    @Test
    public void booleansReadAsWordsOrNumbersAndWriteAsNumbers() {
        Reply reply = GSON.fromJson("{\"success\": 0, \"done\": 1}", Reply.class);
        assertFalse(reply.success);
        assertTrue(reply.done);
        assertTrue(GSON.fromJson("{\"success\": true}", Reply.class).success);
        // A JSON null leaves the boxed Boolean null instead of turning it into false.
        assertNull(GSON.fromJson("{\"success\": null}", Reply.class).success);
        assertEquals("[1,0]", GSON.toJson(List.of(true, false), new TypeToken<List<Boolean>>() {}.getType()));
    }

    @Test
    public void dateTimesTravelAsIsoText() {
        DateTime at = new DateTime(2026, 12, 17, 9, 30, 5, DateTimeZone.UTC);
        assertEquals("\"2026-12-17T09:30:05Z\"", GSON.toJson(at));
        // 03:30:05 at minus six hours is 09:30:05 UTC; isEqual compares instants, so the differing
        // zones do not matter.
        assertTrue(at.isEqual(GSON.fromJson("\"2026-12-17T03:30:05-06:00\"", DateTime.class)));
        // Text the formatter cannot parse surfaces as JsonParseException.
        assertThrows(JsonParseException.class, () -> GSON.fromJson("\"yesterday\"", DateTime.class));
    }

    @Test
    public void optionalsAreTheirValueOrNull() {
        Reply reply = new Reply();
        reply.note = Optional.of("hi");
        assertTrue(GSON.toJson(reply).contains("\"note\":\"hi\""));
        reply.note = Optional.empty();
        // serializeNulls on the builder keeps the field, so an empty Optional shows up as an
        // explicit null.
        assertTrue(GSON.toJson(reply).contains("\"note\":null"));
        assertEquals("hi", GSON.fromJson("{\"note\": \"hi\"}", Reply.class).note.get());
        assertFalse(GSON.fromJson("{\"note\": null}", Reply.class).note.isPresent());
    }
}
