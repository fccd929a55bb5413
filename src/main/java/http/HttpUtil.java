/*
 * Finds a byte-order mark at the start of a buffered Okio source, consumes it and returns the
 * charset it names. When there is no mark, the caller's default charset is returned.
 */
package http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;
import okio.ByteString;

/** Helpers for reading HTTP bodies. */
public final class HttpUtil {
    /**
     * Byte-order marks that are compared against the first bytes of the source.
     */
    private static final ByteString UTF_8_BOM = ByteString.decodeHex("efbbbf");
    private static final ByteString UTF_16_BE_BOM = ByteString.decodeHex("feff");
    private static final ByteString UTF_16_LE_BOM = ByteString.decodeHex("fffe");
    private static final ByteString UTF_32_BE_BOM = ByteString.decodeHex("0000feff");
    private static final ByteString UTF_32_LE_BOM = ByteString.decodeHex("fffe0000");

    private HttpUtil() {
    }

    /** Consumes a byte-order mark and returns its charset, or the given default when there is none. */
    public static Charset readBomAsCharset(BufferedSource source, Charset defaultCharset) throws IOException {
        if (source.rangeEquals(0, UTF_8_BOM)) {
            source.skip(UTF_8_BOM.size());
            return StandardCharsets.UTF_8;
        }
        // The UTF-32 little-endian mark starts with the same two bytes as the UTF-16 little-endian
        // one. It must be tested before the UTF-16 one, or a UTF-32LE body would be read as
        // UTF-16LE with two zero bytes left at its start.
        if (source.rangeEquals(0, UTF_32_LE_BOM)) {
            source.skip(UTF_32_LE_BOM.size());
            return Charset.forName("UTF-32LE");
        }
        if (source.rangeEquals(0, UTF_32_BE_BOM)) {
            source.skip(UTF_32_BE_BOM.size());
            return Charset.forName("UTF-32BE");
        }
        if (source.rangeEquals(0, UTF_16_BE_BOM)) {
            source.skip(UTF_16_BE_BOM.size());
            return StandardCharsets.UTF_16BE;
        }
        if (source.rangeEquals(0, UTF_16_LE_BOM)) {
            source.skip(UTF_16_LE_BOM.size());
            return StandardCharsets.UTF_16LE;
        }
        // No mark matched, so nothing was skipped and reading starts at the first byte. A source
        // shorter than a mark simply fails that comparison.
        return defaultCharset;
    }
}
