package codec;

import android.util.Base64;

/** Decodes the Base64 check images of a deposit. */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
