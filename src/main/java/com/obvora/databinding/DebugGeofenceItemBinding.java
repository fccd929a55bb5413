/*
 * Gives typed access to the views of one geofence card built from debug_geofence_item: six text
 * fields and three buttons. inflate creates the tree and passes it to bind, or a caller can bind
 * an existing tree. bind looks up all nine views by ID, throws on the first missing one, and
 * stores them through the private constructor. The fields are final, so the binding stays tied to
 * the tree it was built from.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvora.R;

// View binding for layout/debug_geofence_item.xml.
public final class DebugGeofenceItemBinding {
    /**
     * Root view. bind casts it to LinearLayout, which throws ClassCastException for any other root
     * type.
     */
    private final LinearLayout rootView;
    public final TextView geofenceCardName;
    public final TextView geofenceCardGuid;
    public final TextView geofenceCardLat;
    public final TextView geofenceCardLng;
    public final TextView geofenceCardRadius;
    public final TextView geofenceCardDistance;
    public final Button geofenceCardCopyBtn;
    public final Button geofenceCardShowBtn;
    public final Button geofenceCardTriggerBtn;

    private DebugGeofenceItemBinding(LinearLayout rootView, TextView geofenceCardName, TextView geofenceCardGuid, TextView geofenceCardLat, TextView geofenceCardLng, TextView geofenceCardRadius, TextView geofenceCardDistance, Button geofenceCardCopyBtn, Button geofenceCardShowBtn, Button geofenceCardTriggerBtn) {
        this.rootView = rootView;
        this.geofenceCardName = geofenceCardName;
        this.geofenceCardGuid = geofenceCardGuid;
        this.geofenceCardLat = geofenceCardLat;
        this.geofenceCardLng = geofenceCardLng;
        this.geofenceCardRadius = geofenceCardRadius;
        this.geofenceCardDistance = geofenceCardDistance;
        this.geofenceCardCopyBtn = geofenceCardCopyBtn;
        this.geofenceCardShowBtn = geofenceCardShowBtn;
        this.geofenceCardTriggerBtn = geofenceCardTriggerBtn;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root stays unattached and gets no layout params from a parent.
     */
    public static DebugGeofenceItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DebugGeofenceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and handled by addView below, so bind receives the inflated
        // root rather than the parent. If attachToParent is true, the parent must be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.debug_geofence_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nine lookups run in field order and stop at the first null. For example, a layout with
     * every ID except geofence_card_radius and geofence_card_show_btn reports
     * geofence_card_radius.
     */
    public static DebugGeofenceItemBinding bind(View rootView) {
        TextView geofenceCardName = rootView.findViewById(R.id.geofence_card_name);
        if (geofenceCardName == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_name");
        }
        TextView geofenceCardGuid = rootView.findViewById(R.id.geofence_card_guid);
        if (geofenceCardGuid == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_guid");
        }
        TextView geofenceCardLat = rootView.findViewById(R.id.geofence_card_lat);
        if (geofenceCardLat == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_lat");
        }
        TextView geofenceCardLng = rootView.findViewById(R.id.geofence_card_lng);
        if (geofenceCardLng == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_lng");
        }
        TextView geofenceCardRadius = rootView.findViewById(R.id.geofence_card_radius);
        if (geofenceCardRadius == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_radius");
        }
        TextView geofenceCardDistance = rootView.findViewById(R.id.geofence_card_distance);
        if (geofenceCardDistance == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_distance");
        }
        Button geofenceCardCopyBtn = rootView.findViewById(R.id.geofence_card_copy_btn);
        if (geofenceCardCopyBtn == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_copy_btn");
        }
        Button geofenceCardShowBtn = rootView.findViewById(R.id.geofence_card_show_btn);
        if (geofenceCardShowBtn == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_show_btn");
        }
        Button geofenceCardTriggerBtn = rootView.findViewById(R.id.geofence_card_trigger_btn);
        if (geofenceCardTriggerBtn == null) {
            throw new NullPointerException("Missing required view with ID: geofence_card_trigger_btn");
        }
        // Arguments must follow the constructor's parameter order. Six are TextView and three are
        // Button, so swapping two of the same type still compiles but fills the wrong fields.
        return new DebugGeofenceItemBinding((LinearLayout) rootView, geofenceCardName, geofenceCardGuid, geofenceCardLat, geofenceCardLng, geofenceCardRadius, geofenceCardDistance, geofenceCardCopyBtn, geofenceCardShowBtn, geofenceCardTriggerBtn);
    }
}
