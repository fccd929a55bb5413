/*
 * Dispatches a view click to one of three handlers, chosen by the kind code fixed at construction.
 * The payload and secondary fields hold the handler and its argument, and their expected types
 * depend on kind. A pair that does not match the kind fails with a ClassCastException only when
 * the view is clicked.
 */
package app.adapters;

import android.view.View;

import app.cards.TemplateCardHolder;

import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final Object payload;
    public final Object secondary;
    public final int kind;
    public ActionClickListener(int kind, Object payload, Object secondary) {
        this.kind = kind; this.payload = payload; this.secondary = secondary;
    }
    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) payload;
                TinAccountHolder holder = (TinAccountHolder) secondary;
                // The holder's adapter position is read at click time, so the callback gets the
                // row's current position rather than the one it had when bound.
                callback.invoke(holder.getAdapterPosition());
                break;
            case 1:
                TemplateCardHolder.ClickListener listener = (TemplateCardHolder.ClickListener) payload;
                String link = (String) secondary;
                listener.onClick(link);
                break;
            default:
                PulsateGeofence geofence = (PulsateGeofence) payload;
                PulsateDebugMapFragment fragment = (PulsateDebugMapFragment) secondary;
                PulsateDebugMapFragment.onTriggerFenceClick(geofence, fragment, v);
                break;
        }
    }
}
