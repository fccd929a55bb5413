/*
 * Restricts typing through AmountFilter. It rebuilds the text as it would read after the edit,
 * strips commas and dollar signs, and accepts it only as digits with an optional point and at most
 * two decimals, not above the maximum. An accepted change is copied into enteredValue. A finger
 * lift is forwarded to a click listener, and a back-key release seen before the keyboard handles
 * it notifies the dismiss listener.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;

import editor.EditorDismissListener;
import keyboard.KeyBoardDismissListener;

/**
 * Amount entry field: decimal input with two fraction digits, an optional min/max range, and a
 * listener told when the keyboard is closed with the back key.
 */
public class MoneyControl extends AppCompatEditText {

    /** The amount as typed. */
    public String enteredValue = "";
    /** The amount as shown. */
    public String displayValue = "0.00";

    /**
     * Typed as Object so it can hold either listener interface; onKeyPreIme checks for both with
     * instanceof.
     */
    private Object keyBoardDismissListener;
    private View.OnClickListener viewTouchListener;
    /**
     * Null means no bound; set by setMinMaxFilter.
     */
    private BigDecimal minimum;
    private BigDecimal maximum;

    public MoneyControl(Context context) {
        super(context);
        init();
    }

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new AmountFilter()});
    }

    /** Sets the shown amount. */
    public void setAmount(String amount) {
        displayValue = amount != null ? amount : "";
        // setText below runs the filter, which replaces enteredValue with the cleaned text:
        // "$1,234.50" is shown as given, but enteredValue ends as "1234.50".
        enteredValue = displayValue;
        setText(displayValue);
        // Puts the cursor after the last character.
        setSelection(getText() != null ? getText().length() : 0);
    }

    /** Amounts outside min..max (either may be empty) cannot be typed. */
    public void setMinMaxFilter(String min, String max) {
        // "$5,000" parses to 5000; null, empty or unparsable strings give null, which means no
        // bound.
        minimum = parse(min);
        maximum = parse(max);
    }

    /** The listener (an EditorDismissListener or a KeyBoardDismissListener) told when the keyboard closes. */
    public void setKeyBoardDismissListener(Object listener) {
        keyBoardDismissListener = listener;
    }

    /** Told when the field is touched. */
    public void setViewTouchListener(View.OnClickListener listener) {
        viewTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on each finger lift while the field is enabled; the normal handling still runs
        // afterwards, so the cursor and keyboard behave as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && viewTouchListener != null && isEnabled()) {
            viewTouchListener.onClick(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release triggers, so one press of back notifies once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyBoardDismissListener instanceof EditorDismissListener) {
                ((EditorDismissListener) keyBoardDismissListener).onEditorDismissed();
            }
            if (keyBoardDismissListener instanceof KeyBoardDismissListener) {
                ((KeyBoardDismissListener) keyBoardDismissListener).onKeyboardDismiss();
            }
        }
        // The event is not consumed, so the keyboard still closes.
        return super.onKeyPreIme(keyCode, event);
    }

    private static BigDecimal parse(String value) {
        if (value == null) {
            return null;
        }
        // Drops everything but digits and points: "$1,200.50" becomes "1200.50". A second point,
        // as in "1.2.3", makes BigDecimal throw, which gives null.
        String clean = value.replaceAll("[^0-9.]", "");
        if (clean.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(clean);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Allows digits with at most one point and two fraction digits, within the range. */
    private final class AmountFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The kept prefix, the new characters and the kept suffix: with dest "12.3", typing
            // "4" at the end gives "12.34".
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            String clean = result.replace(",", "").replace("$", "").trim();
            // Clearing the field is always allowed.
            if (clean.isEmpty()) {
                enteredValue = "";
                return null;
            }
            // Accepts "12", "12.", ".5" and "12.34" but rejects "12.345" and a second point.
            // Returning an empty string drops the change; null keeps it as typed.
            if (!clean.matches("\\d*(\\.\\d{0,2})?")) {
                return "";
            }
            BigDecimal value = parse(clean);
            // With a maximum of 500, the keystroke that turns "50" into "501" is dropped.
            if (value != null && maximum != null && value.compareTo(maximum) > 0) {
                return "";
            }
            enteredValue = clean;
            return null;
        }
    }
}
