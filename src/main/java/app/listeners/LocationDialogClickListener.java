/*
 * On a dialog button click, closes the dialog and re-syncs the location list: row taps are routed
 * to the location fragment only while it has location data, and the list adapter is refreshed
 * afterwards.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.google.android.gms.maps.model.LatLng;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {

    public final LocationFragment fragment;

    public LocationDialogClickListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        LocationFragment locationFragment = this.fragment;
        LatLng latLng = LocationFragment.pendingCenter;
        AdapterView listView = locationFragment.listView;
        // When the list view does not exist yet, the click wiring is skipped but the adapter
        // update below still runs.
        if (listView != null) {
            if (locationFragment.locations != null) {
                listView.setOnItemClickListener(locationFragment);
            } else {
                // While locations is null the item listener is removed, so row taps reach the
                // fragment only when there is data behind them.
                listView.setOnItemClickListener(null);
            }
        }
        locationFragment.updateListAdapter();
    }
}
