package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Character set used to read HTTP bodies. */
public final class Encodings {

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
