/*
 * Converts java.util.Date to and from JSON strings for Moshi through the annotated toJson and
 * fromJson methods; writing uses one UTC pattern, reading picks a parser by string length.
 */
package com.banking.bankinglibrary.network;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as ISO-8601 UTC text ("2024-05-01T13:45:00.000Z"); a plain date ("2024-05-01") is also read.
 */
public class MoshiDateAdapter {

    /**
     * A new formatter per call because SimpleDateFormat is not thread-safe; fixing UTC makes the
     * literal 'Z' in the written text true.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @ToJson
    void toJson(JsonWriter writer, Date value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.value(format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(value));
        }
    }

    @FromJson
    Date fromJson(String value) throws ParseException {
        // Empty text is read as null, the same as a JSON null.
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Length is the only test: any ten-character string uses the date-only pattern and is read
        // as midnight UTC, and all other text goes to the RFC 3339 adapter.
        if (value.length() == 10) {
            return format("yyyy-MM-dd").parse(value);
        }
        return new Rfc3339DateJsonAdapter().fromJsonValue(value);
    }
}
