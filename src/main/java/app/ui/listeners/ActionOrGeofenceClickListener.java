/*
 * Routes a click to one of two handlers, chosen by an integer mode fixed at construction, using
 * two untyped payloads whose expected types depend on that mode. In mode 0 the first payload is a
 * callback that receives the second as an ActionUtilityModel. In every other mode the payloads are
 * cast to a geofence map list adapter and a geofence, and the adapter is asked to copy that fence.
 */
package app.ui.listeners;

import android.view.View;

import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapListAdapter;

import functions.Callback;
import app.models.ActionUtilityModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * View click listener for 2 distinct cases.
 * 0. ActionUtilityView option.
 * Otherwise. Geofence map list entry.
 */
public final class ActionOrGeofenceClickListener implements View.OnClickListener {

        /**
         * Only 0 has its own branch; any other value, negative ones included, takes the geofence
         * path, so a wrong mode surfaces as a ClassCastException on click.
         */
        public final int mode;

        public final Object primary;

        public final Object secondary;

        public ActionOrGeofenceClickListener(int mode, Object primary, Object secondary) {
            this.mode = mode;
            this.primary = primary;
            this.secondary = secondary;
        }

        @Override
        public final void onClick(View view) {
            switch (this.mode) {
                case 0:
                    Intrinsics.checkNotNullParameter(this.primary, "$onActionLinkSelected");
                    Intrinsics.checkNotNullParameter(this.secondary, "$utility");
                    ((Callback) this.primary).invoke((ActionUtilityModel) this.secondary);
                    return;
                default:
                    PulsateDebugMapListAdapter adapter = (PulsateDebugMapListAdapter) this.primary;
                    PulsateGeofence pulsateGeofence = (PulsateGeofence) this.secondary;
                    adapter.onCopyFenceClick(pulsateGeofence);
            }
        }
}
