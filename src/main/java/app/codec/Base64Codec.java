package app.codec;

import android.util.Base64;

/** Base64 (no line breaks) of image bytes sent to the deposit service. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
