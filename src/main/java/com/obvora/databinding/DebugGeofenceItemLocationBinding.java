/*
 * Gives typed access to the views of one location card built from debug_geofence_item_location:
 * five text fields and one button. inflate creates the tree and passes it to bind, which finds
 * each view by ID. bind throws NullPointerException naming the first ID not found, then stores the
 * views in final fields through the private constructor.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvora.R;

// View binding for layout/debug_geofence_item_location.xml.
public final class DebugGeofenceItemLocationBinding {
    /**
     * Root view. bind casts it to LinearLayout, so any other root type throws ClassCastException.
     */
    private final LinearLayout rootView;
    public final TextView locationCardName;
    public final TextView locationCardGuid;
    public final TextView locationCardLat;
    public final TextView locationCardLng;
    public final TextView locationCardAccuracy;
    public final Button locationCardShowBtn;

    private DebugGeofenceItemLocationBinding(LinearLayout rootView, TextView locationCardName, TextView locationCardGuid, TextView locationCardLat, TextView locationCardLng, TextView locationCardAccuracy, Button locationCardShowBtn) {
        this.rootView = rootView;
        this.locationCardName = locationCardName;
        this.locationCardGuid = locationCardGuid;
        this.locationCardLat = locationCardLat;
        this.locationCardLng = locationCardLng;
        this.locationCardAccuracy = locationCardAccuracy;
        this.locationCardShowBtn = locationCardShowBtn;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is unattached and gets no layout params from a parent.
     */
    public static DebugGeofenceItemLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DebugGeofenceItemLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind always gets the inflated root. attachToParent true
        // requires a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.debug_geofence_item_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DebugGeofenceItemLocationBinding bind(View rootView) {
        // Checked in field order. A layout lacking only location_card_accuracy fails after the
        // four text fields before it are found, with the message naming location_card_accuracy.
        TextView locationCardName = rootView.findViewById(R.id.location_card_name);
        if (locationCardName == null) {
            throw new NullPointerException("Missing required view with ID: location_card_name");
        }
        TextView locationCardGuid = rootView.findViewById(R.id.location_card_guid);
        if (locationCardGuid == null) {
            throw new NullPointerException("Missing required view with ID: location_card_guid");
        }
        TextView locationCardLat = rootView.findViewById(R.id.location_card_lat);
        if (locationCardLat == null) {
            throw new NullPointerException("Missing required view with ID: location_card_lat");
        }
        TextView locationCardLng = rootView.findViewById(R.id.location_card_lng);
        if (locationCardLng == null) {
            throw new NullPointerException("Missing required view with ID: location_card_lng");
        }
        TextView locationCardAccuracy = rootView.findViewById(R.id.location_card_accuracy);
        if (locationCardAccuracy == null) {
            throw new NullPointerException("Missing required view with ID: location_card_accuracy");
        }
        Button locationCardShowBtn = rootView.findViewById(R.id.location_card_show_btn);
        if (locationCardShowBtn == null) {
            throw new NullPointerException("Missing required view with ID: location_card_show_btn");
        }
        // Five arguments share the type TextView, so their order must match the constructor's
        // parameters or fields get the wrong views.
        return new DebugGeofenceItemLocationBinding((LinearLayout) rootView, locationCardName, locationCardGuid, locationCardLat, locationCardLng, locationCardAccuracy, locationCardShowBtn);
    }
}
