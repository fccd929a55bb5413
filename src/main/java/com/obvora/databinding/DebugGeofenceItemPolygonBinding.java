/*
 * Gives typed access to the two text views of a polygon item built from
 * debug_geofence_item_polygon. inflate creates the tree and passes it to bind, which checks both
 * IDs and stores the views in final fields.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvora.R;

// View binding for layout/debug_geofence_item_polygon.xml.
public final class DebugGeofenceItemPolygonBinding {
    private final LinearLayout rootView;
    public final TextView idgName;
    public final TextView idgGuid;

    private DebugGeofenceItemPolygonBinding(LinearLayout rootView, TextView idgName, TextView idgGuid) {
        this.rootView = rootView;
        this.idgName = idgName;
        this.idgGuid = idgGuid;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DebugGeofenceItemPolygonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DebugGeofenceItemPolygonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.debug_geofence_item_polygon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * idg_name is checked before idg_guid, so if both are missing the message names idg_name.
     */
    public static DebugGeofenceItemPolygonBinding bind(View rootView) {
        TextView idgName = rootView.findViewById(R.id.idg_name);
        if (idgName == null) {
            throw new NullPointerException("Missing required view with ID: idg_name");
        }
        TextView idgGuid = rootView.findViewById(R.id.idg_guid);
        if (idgGuid == null) {
            throw new NullPointerException("Missing required view with ID: idg_guid");
        }
        // Throws ClassCastException if the root is not a LinearLayout.
        return new DebugGeofenceItemPolygonBinding((LinearLayout) rootView, idgName, idgGuid);
    }
}
