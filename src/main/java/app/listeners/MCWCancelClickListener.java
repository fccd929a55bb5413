/*
 * Forwards a click to the captured MCWFragment's onMCWCancel, passing the clicked view along.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MCWFragment;

public final class MCWCancelClickListener implements View.OnClickListener {

    public final MCWFragment fragment;

    public MCWCancelClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onMCWCancel(v);
    }
}
