/*
 * Formats a float as US currency text, shows it, and keeps the formatted string in amountText.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

/** Shows the staged withdrawal amount once it is valid. */
public class MCWReadyView extends TextView {

    public String amountText;

    public MCWReadyView(Context context) {
        super(context);
    }

    public MCWReadyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmountText(float amount) {
        // 1234.5 becomes "$1,234.50", rounded to cents.
        amountText = NumberFormat.getCurrencyInstance(Locale.US).format(amount);
        setText(amountText);
    }
}
