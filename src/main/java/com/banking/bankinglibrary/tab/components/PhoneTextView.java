/*
 * Sets up phone input with the platform's number formatting watcher and keeps the last text read
 * in the static lastValue, shared by every instance, so refresh can put it into a new field.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** Phone number entry; the typed number survives re-creation through lastValue. */
public class PhoneTextView extends EditText {

    public static String lastValue = "";

    public PhoneTextView(Context context) {
        super(context);
        init();
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    public void refresh() {
        setText(lastValue);
    }

    public String getDigits() {
        // Keeps only digits, e.g. "(555) 123-4567" gives "5551234567", while lastValue keeps the
        // formatted text.
        String digits = getText().toString().replaceAll("[^0-9]", "");
        lastValue = getText().toString();
        return digits;
    }
}
