/*
 * Wraps one numeric EditText that accepts decimals. Each text change the user makes posts an
 * AmountChangedEvent with the raw text through Utils. setAmount raises settingText around its own
 * setText, so a programmatic change posts nothing.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.utils.Utils;

import java.util.Locale;

import events.AmountChangedEvent;

/** The withdrawal amount field of the MCW setup; each edit reports the typed amount. */
public class MCWAmountView extends LinearLayout {

    private final EditText amountField;
    private boolean settingText;

    public MCWAmountView(Context context) {
        this(context, null);
    }

    public MCWAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        amountField = new EditText(context);
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addView(amountField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    // The text is posted as it stands, unparsed, so it may be empty or just ".".
                    Utils.getInstance().post(new AmountChangedEvent(s.toString()));
                }
            }
        });
    }

    public void setAmount(float amount) {
        settingText = true;
        // Locale.US keeps ASCII digits with no grouping; amounts are rounded to whole units, so
        // 12.5f shows "13", and 0 or a negative amount leaves the field empty.
        amountField.setText(amount > 0 ? String.format(Locale.US, "%.0f", amount) : "");
        settingText = false;
    }

    public String getAmountText() {
        return amountField.getText().toString();
    }
}
