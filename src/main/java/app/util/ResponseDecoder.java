package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Turns a transactions response body into XML text; a body sent base64-encoded is decoded first. */
public final class ResponseDecoder {

    private ResponseDecoder() {
    }

    public static String decode(String body) {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        if (text.isEmpty() || text.startsWith("<")) {
            return text;
        }
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
