/*
 * Converts arrays to lists.
 */
package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> List<T> asIterable(T[] array) {
        // Null gives an empty list; otherwise a fixed-size list backed by the array.
        return array == null ? Collections.<T>emptyList() : Arrays.asList(array);
    }
}
