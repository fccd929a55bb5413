package app.bridge.util;

import java.nio.ByteBuffer;

/** Small value helpers: null-safe comparison, int encoding, id checks. */
public final class ComparatorUtils {
    public ComparatorUtils() {
    }

    /** Compares two values, nulls first. */
    public static <T extends Comparable<T>> int compareNullable(T a, T b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

    /** The int as four big-endian bytes. */
    public static byte[] toByteArray(int value) { return ByteBuffer.allocate(4).putInt(value).array(); }

    /** Whether an id is present (not null, not blank). */
    public static boolean isValid(String id) { return id != null && !id.trim().isEmpty(); }
}
