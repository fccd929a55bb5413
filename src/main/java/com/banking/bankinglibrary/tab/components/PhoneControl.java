/*
 * Wraps one PhoneTextView in a vertical layout and relays its events to a single Listener. Every
 * text change reports the number's digits through onPhoneChanged, and an editor action reports
 * them through onPhoneSubmitted. Digits come from PhoneTextView.getDigits, which also updates its
 * shared lastValue.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Tablet phone-number control that tells its listener when the number changes or is submitted. */
public class PhoneControl extends LinearLayout {

    /** Callbacks of the control; each does nothing unless overridden. */
    public interface Listener {
        default void onPhoneChanged(String digits) {
        }

        default void onPhoneSubmitted(String digits) {
        }
    }

    private final PhoneTextView phoneView;
    /**
     * May stay null; each event checks it, so events before setListener are dropped.
     */
    private Listener listener;

    public PhoneControl(Context context) {
        this(context, null);
    }

    public PhoneControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        phoneView = new PhoneTextView(context);
        addView(phoneView);
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onPhoneChanged(phoneView.getDigits());
                }
            }
        });
        phoneView.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onPhoneSubmitted(phoneView.getDigits());
            }
            // Returning false leaves the action unconsumed, so the field's default handling still
            // runs.
            return false;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getDigits() {
        return phoneView.getDigits();
    }
}
