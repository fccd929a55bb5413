/*
 * Click listener that forwards the clicked view to the held fragment's onMCWSave and keeps no
 * other state.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MCWFragment;

public final class MCWSaveButtonListener implements View.OnClickListener {

    public final MCWFragment fragment;

    public MCWSaveButtonListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.onMCWSave(view);
    }
}
