package com.banking.settings.accountpreferences.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Row layout of one account on the account preferences screen. */
public class AccountPreferencesItemLayout extends LinearLayout {
    public AccountPreferencesItemLayout(Context context) {
        super(context);
    }

    public AccountPreferencesItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
