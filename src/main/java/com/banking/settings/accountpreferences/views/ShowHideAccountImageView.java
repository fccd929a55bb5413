package com.banking.settings.accountpreferences.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** Eye toggle of an account row: selected means the account is shown. */
public class ShowHideAccountImageView extends AppCompatImageView {

    public ShowHideAccountImageView(Context context) {
        super(context);
    }

    public ShowHideAccountImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Object listener) {
        setOnClickListener(listener instanceof View.OnClickListener ? (View.OnClickListener) listener : null);
        setClickable(listener != null);
    }
}
