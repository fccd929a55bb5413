package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * A switch whose state a tap does not change: the click listener decides, and the owner then sets
 * the state with {@link #setCheckedReal(boolean)}.
 */
public class ConditionalCheckedSwitch extends SwitchMaterial {

    public ConditionalCheckedSwitch(Context context) {
        super(context);
    }

    public ConditionalCheckedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConditionalCheckedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
    }

    public void setCheckedReal(boolean checked) {
        super.setChecked(checked);
    }
}
