/*
 * Keeps two values: the text shown and unmaskedText. setMaskedText shows all but the last four
 * characters as asterisks while holding the full value. The text watcher copies the field into
 * unmaskedText on every edit except while showingMask is raised, so the setters' own setText calls
 * leave the held value alone. getUnmaskedText falls back to the visible text when no value is
 * held.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * User ID field that can show a saved ID masked (e.g. "****1234") while keeping the real value;
 * typing replaces the masked value.
 */
public class EditTextMasking extends EditText {

    private String unmaskedText;
    private boolean showingMask;

    public EditTextMasking(Context context) {
        super(context);
        init();
    }

    public EditTextMasking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextMasking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // showingMask is true only during the setters' setText calls; any other edit,
                // including the user typing over the mask, makes the current visible text the
                // value.
                if (!showingMask) {
                    unmaskedText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMaskedText(String value) {
        unmaskedText = value;
        // Raised around setText so the watcher does not replace the real value with the asterisks.
        showingMask = true;
        setText(mask(value));
        showingMask = false;
        if (value != null) {
            unmaskedText = value;
        }
    }

    public String getUnmaskedText() {
        // Falls back to the field's text when unmaskedText is null, as after setMaskedText(null).
        return unmaskedText == null ? getText().toString() : unmaskedText;
    }

    public void setUnmaskedText(String value) {
        unmaskedText = value;
        showingMask = true;
        setText(value == null ? "" : value);
        showingMask = false;
        unmaskedText = value;
    }

    /**
     * "12345678" becomes "****5678"; values of four characters or fewer come back unchanged, and
     * null becomes an empty string.
     */
    private static String mask(String value) {
        if (value == null) {
            return "";
        }
        int visible = Math.min(4, value.length());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length() - visible; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - visible)).toString();
    }
}
