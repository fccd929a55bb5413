/*
 * Routes a click to one of four handlers chosen by an integer mode, with two untyped payloads
 * whose types depend on it. Mode 0 passes a utility ActionModel to a callback, and mode 1 forwards
 * an account to the account adapter's click handler. Mode 2 closes the TIN account chooser sheet
 * and stores the picked account as the transfer's from or to account, as the adapter's kind
 * decides. Any other mode asks a geofence list adapter to trigger a fence.
 */
package app.ui.listeners;

import android.view.View;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.core.models.response.ActionModel;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapListAdapter;

import app.adapters.AccountAdapter;
import functions.Callback;
import kotlin.jvm.internal.Intrinsics;
import app.listeners.BusinessTransferFragment;
import app.listeners.MixedResultCallback;
import app.transfer.ui.TinChoiceSheet;
import app.schedule.transfer.TinAccountAdapter;

/**
 * View click listener used in 4 distinct cases.
 * 0. Utility card on a TextCardView.
 * 1. Account selected in an account list.
 * 2. Account chosen in the TIN account chooser.
 * Otherwise. Geofence map list entry.
 */
public final class UtilityAccountGeofenceClickListener implements View.OnClickListener {
    /**
     * Values other than 0, 1 and 2 all take the geofence trigger path.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public UtilityAccountGeofenceClickListener(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(primary, "$onAccountWidgetUtilityCardSelected");
                Intrinsics.checkNotNullParameter(secondary, "$utility");
                ((Callback) primary).invoke((ActionModel) secondary);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(primary, "this$0");
                Intrinsics.checkNotNullParameter(secondary, "$account");
                ((AccountAdapter) primary).onAccountClick.invoke((Account) secondary);
                break;
            case 2: {
                TinAccountAdapter adapter = (TinAccountAdapter) primary;
                Account account = (Account) secondary;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(account, "$account");
                MixedResultCallback callback = adapter.callback;
                int kind = adapter.kind;
                // The callback's target has to be a BusinessTransferFragment, since its activity's
                // fragment manager is used to find the chooser sheet.
                BusinessTransferFragment fragment = (BusinessTransferFragment) callback.target;
                TinChoiceSheet choiceSheet = (TinChoiceSheet) fragment.requireActivity().getSupportFragmentManager()
                        .findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
                // findFragmentByTag returns null when no sheet with that tag is attached, and
                // dismissing is skipped unless the sheet is also visible.
                if (choiceSheet != null && choiceSheet.isVisible()) {
                    choiceSheet.dismiss();
                }

                // Kind 101 fills the destination account and kind 100 the source; for any other
                // kind the sheet is still closed but no account is stored.
                if (kind == 101) {
                    fragment.setToAccount(account);
                    fragment.populateToAccountRow();
                } else if (kind == 100) {
                    // The source account is set through the field directly, while the destination
                    // uses a setter; each row is then redrawn from the stored account.
                    fragment.fromAccount = account;
                    fragment.populateFromAccountRow();
                }

                break;
            }
            default:
                PulsateDebugMapListAdapter adapter = (PulsateDebugMapListAdapter) primary;
                PulsateGeofence pulsateGeofence = (PulsateGeofence) secondary;
                // Unlike ActionOrGeofenceClickListener, which copies the fence, this branch
                // triggers it.
                adapter.onTriggerFenceClick(pulsateGeofence);
        }
    }
}
