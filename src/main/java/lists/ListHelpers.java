/*
 * Builds a one-element list backed by an ArrayList, so callers can still add to or change it.
 */
package lists;

import java.util.ArrayList;
import java.util.List;

/** Small list helpers. */
public final class ListHelpers {
    private ListHelpers() {
    }

    public static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }
}
