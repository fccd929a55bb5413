/*
 * A dialog-mode Spinner that passes the positions the user picks to an ItemClickListener's
 * onAccountSelected and drops the first selection callback it receives. An Activity given through
 * setActivity lets it refuse to open while that activity is finishing.
 */
package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.callbacks.ItemClickListener;

/**
 * The account picker of the purchase-rewards screen. Choosing a row tells the selection listener;
 * as an account selector it opens its rows in a dialog.
 */
public class PRSpinner extends Spinner {
    public boolean isAccountSelector;
    private Activity activity;
    private ItemClickListener selectionListener;
    /**
     * Set to false on the first selection callback and never set back, so only that one callback
     * is skipped.
     */
    private boolean firstSelection = true;

    public PRSpinner(Context context) {
        // Both constructors fix dialog mode, so the rows always open in a dialog, whatever
        // isAccountSelector holds.
        super(context, MODE_DIALOG);
        init();
    }

    public PRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
        init();
    }

    private void init() {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback after the listener is installed is swallowed. A Spinner
                // reports its initial position this way, so only later selections reach the
                // listener.
                if (firstSelection) {
                    firstSelection = false;
                    return;
                }
                // With no listener set, selections are dropped, and the first-selection flag is
                // still used up.
                if (selectionListener != null) {
                    selectionListener.onAccountSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setSpinnerSelectionListener(ItemClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public boolean performClick() {
        // Refusing the click keeps the rows' dialog from opening over an activity that is closing.
        // Without an activity set, clicks behave normally.
        if (activity != null && activity.isFinishing()) {
            return false;
        }
        return super.performClick();
    }
}
