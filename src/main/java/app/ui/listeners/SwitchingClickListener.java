/*
 * Routes a click to one of three handlers chosen by an integer mode, with two untyped payloads
 * whose types depend on it. Mode 0 passes an ActionUtilityModel to a callback. Mode 1 opens the
 * scheduled transfer details screen for a list item unless the item is showing its remove action,
 * and in either case resets the fragment's remove target. Any other mode asks the debug geofence
 * map to show a location history entry.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

import tracking.AnalyticsTracker;
import app.accounts.detail.ScheduleTransferItem;
import functions.Callback;
import app.models.ActionUtilityModel;
import kotlin.jvm.internal.Intrinsics;
import app.listeners.ScheduledTransferListFragment;
import app.schedule.transfer.TransferItemListener;

/**
 * View click listener for 3 distinct cases.
 * 0. ActionUtilityView option.
 * 1. Scheduled transfer item in a list.
 * Otherwise. Location history entry on the debug geofence map.
 */
public final class SwitchingClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 falls to the location history branch.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public SwitchingClickListener(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(primary, "$onActionLinkSelected");
                Intrinsics.checkNotNullParameter(secondary, "$action");
                ((Callback) primary).invoke((ActionUtilityModel) secondary);
                break;
            case 1: {
                TransferItemListener listener = (TransferItemListener) primary;
                ScheduleTransferItem transferItem = (ScheduleTransferItem) secondary;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(transferItem, "$transferItem");
                ScheduledTransferListFragment fragment = (ScheduledTransferListFragment) listener;
                // Only open the details screen when the item is not showing its remove action
                if (!transferItem.isShowingRemove()) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_DETAILS_PAGE);
                    Intent intent = new Intent(fragment.getHostContext(), SRTViewActivity.class);
                    // Item type 0 opens the screen in DETAILS mode; every other type opens it in
                    // EXPIRED mode.
                    intent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY",
                            (transferItem.getType() == 0 ? AppConstants.SRTScreenMode.DETAILS
                            : AppConstants.SRTScreenMode.EXPIRED).toString());
                    // The item is sent as a ScheduledTransferViewModel, so a ScheduleTransferItem
                    // passed here has to be one.
                    intent.putExtra("EDIT_SUBSCRIPTION_KEY", (ScheduledTransferViewModel) transferItem);
                    // The fragment receives the result in onActivityResult under request code 102.
                    fragment.startActivityForResult(intent, 102);
                }
                // This runs on every tap, including taps that only dismiss a showing remove
                // action, so the remove target is reset on both paths.
                fragment.setRemoveTarget(null);
                break;
            }
            default: {
                PulsateLocationHistoryDBO locationHistory = (PulsateLocationHistoryDBO) primary;
                PulsateDebugMapFragment fragment = (PulsateDebugMapFragment) secondary;
                // The clicked view is passed on along with the entry and the fragment.
                PulsateDebugMapFragment.onShowLocationClick(locationHistory, fragment, view);
            }
        }
    }
}
