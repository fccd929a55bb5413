/*
 * Input filter that accepts an edit only if the resulting text parses as an integer between min
 * and max inclusive, which are 1 and 999 by default.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class IntRangeInputFilter implements InputFilter {

    public int min = 1;
    public int max = 999;

    /**
     * @apiNote Nullable
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text the edit would produce: the kept prefix, the inserted source, then
            // the kept suffix. For example, dest "12" plus typed "3" gives "123", which is
            // accepted.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
            if (min <= input && input <= max) return null;
        } catch (NumberFormatException ignored) {
        }
        // Returning "" rejects the change. This covers out-of-range values such as "1234",
        // deletions that empty the field, and non-digits.
        return "";
    }
}
