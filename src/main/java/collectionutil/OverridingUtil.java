/*
 * Adds every element to the target and reports whether any add changed it.
 */
package collectionutil;

import java.util.Collection;

/** Collection helpers. */
public final class OverridingUtil {
    private OverridingUtil() {
    }

    public static <T> boolean addAll(Iterable<? extends T> elements, Collection<T> target) {
        boolean changed = false;
        for (T element : elements) {
            // Once any add returns true, the result stays true; later adds still run.
            changed |= target.add(element);
        }
        return changed;
    }
}
