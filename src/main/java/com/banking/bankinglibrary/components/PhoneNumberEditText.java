/*
 * An EditText that attaches or detaches a single PhoneNumberFormattingTextWatcher on demand, so
 * phone formatting of what is typed can be switched on and off at run time.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** A number entry field that can format what is typed as a phone number. */
public class PhoneNumberEditText extends EditText {

    /**
     * This is non-null exactly while the watcher is attached, so it doubles as the on/off state.
     */
    private PhoneNumberFormattingTextWatcher formatter;

    public PhoneNumberEditText(Context context) {
        super(context);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFormattingRequired(boolean required) {
        // The null check means repeated true calls never add a second watcher.
        if (required && formatter == null) {
            formatter = new PhoneNumberFormattingTextWatcher();
            addTextChangedListener(formatter);
        } else if (!required && formatter != null) {
            // Removal needs the same instance that was added, which is why it is kept in a field.
            removeTextChangedListener(formatter);
            formatter = null;
        }
    }
}
