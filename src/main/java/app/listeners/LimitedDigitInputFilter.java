/*
 * Input filter that lets a field hold at most one character, which must be a digit from 1 to 5.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.Spanned;

public final class LimitedDigitInputFilter implements InputFilter{

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isInputInDigits;
        // Returning the empty string rejects the input. For example, "3" typed into an empty field
        // is kept, while "7", a two-character paste, or any input once a character is present all
        // return "".
        if (source != null && dest.length() < 1) {
            // Only a single character from 1 to 5 is accepted.
            isInputInDigits = end - start == 1 && "12345".indexOf(source.charAt(start)) >= 0;
            if (isInputInDigits) {
                return source.subSequence(start, end);
            }
        }

        return "";
    }
}
