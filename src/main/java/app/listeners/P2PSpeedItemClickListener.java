/*
 * Handles a tap in the delivery speed list of a P2P send-money dialog. It stores the chosen speed
 * on the fragment, refreshes the fragment's display of it, then closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

public final class P2PSpeedItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final P2PSendMoneyFragment fragment;
    public final Dialog dialog;

    public P2PSpeedItemClickListener(P2PSendMoneyFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        P2PSendMoneyFragment fragment = this.fragment;
        // The position indexes transferSpeeds directly, so the list must match the adapter's
        // order; a position past its end throws.
        fragment.selectedDeliverySpeed = ((P2PTransferSpeed) fragment.transferSpeeds.get(position)).getDeliverySpeed();
        // Runs after the field is set, so the update works from the newly chosen speed.
        fragment.updateDeliverySpeed();
        dialog.dismiss();
    }
}
