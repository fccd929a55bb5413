package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets used when decoding response bodies. */
public final class DefaultCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private DefaultCharsets() {
    }
}
