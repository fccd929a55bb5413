/*
 * Orders names with null first and compares the others ignoring case.
 */
package k4;

import java.util.Comparator;

/** Orders names alphabetically, ignoring case. */
public final class UserComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        // Two nulls are equal, and a null sorts before any name.
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareToIgnoreCase(b);
    }
}
