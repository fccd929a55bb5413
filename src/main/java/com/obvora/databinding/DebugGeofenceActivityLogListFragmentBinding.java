/*
 * Gives typed access to the three filter buttons, swipe-refresh container and list of the geofence
 * activity log screen. inflate builds the tree from debug_geofence_activity_log_list_fragment and
 * passes it to bind. bind finds each view by ID and throws NullPointerException naming the first
 * one absent. It then passes all of them to the private constructor, whose final fields keep them.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obvora.R;

// View binding for layout/debug_geofence_activity_log_list_fragment.xml.
public final class DebugGeofenceActivityLogListFragmentBinding {
    /**
     * Root view. bind casts it to LinearLayout and throws ClassCastException if it is another
     * type.
     */
    private final LinearLayout rootView;
    public final Button btnAllLogs;
    public final Button btnSuccessLogs;
    public final Button btnErrorLogs;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView adglfRecyclerView;

    private DebugGeofenceActivityLogListFragmentBinding(LinearLayout rootView, Button btnAllLogs, Button btnSuccessLogs, Button btnErrorLogs, SwipeRefreshLayout swipeRefreshLayout, RecyclerView adglfRecyclerView) {
        this.rootView = rootView;
        this.btnAllLogs = btnAllLogs;
        this.btnSuccessLogs = btnSuccessLogs;
        this.btnErrorLogs = btnErrorLogs;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.adglfRecyclerView = adglfRecyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is not attached and gets no layout params from a parent.
     */
    public static DebugGeofenceActivityLogListFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DebugGeofenceActivityLogListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind gets the inflated root rather than the parent.
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.debug_geofence_activity_log_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DebugGeofenceActivityLogListFragmentBinding bind(View rootView) {
        // Checked in field order. A layout missing only swipe_refresh_layout fails after the three
        // buttons are found, with the message naming swipe_refresh_layout.
        Button btnAllLogs = rootView.findViewById(R.id.btn_all_logs);
        if (btnAllLogs == null) {
            throw new NullPointerException("Missing required view with ID: btn_all_logs");
        }
        Button btnSuccessLogs = rootView.findViewById(R.id.btn_success_logs);
        if (btnSuccessLogs == null) {
            throw new NullPointerException("Missing required view with ID: btn_success_logs");
        }
        Button btnErrorLogs = rootView.findViewById(R.id.btn_error_logs);
        if (btnErrorLogs == null) {
            throw new NullPointerException("Missing required view with ID: btn_error_logs");
        }
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: swipe_refresh_layout");
        }
        RecyclerView adglfRecyclerView = rootView.findViewById(R.id.adglf_recycler_view);
        if (adglfRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: adglf_recycler_view");
        }
        return new DebugGeofenceActivityLogListFragmentBinding((LinearLayout) rootView, btnAllLogs, btnSuccessLogs, btnErrorLogs, swipeRefreshLayout, adglfRecyclerView);
    }
}
