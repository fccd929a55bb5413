package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** Opens the state drop-down of the clicked state field. */
public final class StateDropdownClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).showDropDown();
        }
    }
}
