package app.listeners;

import android.text.InputFilter;
import android.text.Spanned;

public final class LimitedDigitInputFilter implements InputFilter{

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isInputInDigits;
        if (source != null && dest.length() < 1) {
            // contains is a substring check, so a pasted run such as "23" passes as well.
            isInputInDigits = "12345".contains(source);
            if (isInputInDigits) {
                return source;
            }
        }

        return "";
    }
}
