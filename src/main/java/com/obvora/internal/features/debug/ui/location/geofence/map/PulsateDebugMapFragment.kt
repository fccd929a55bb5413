/*
 * Shows geofences on a Google map and, behind a toggle, in a list, with a bottom bar choosing all
 * fences, active fences or the stored location history. The fragment-scoped view model supplies
 * fences, history and last-known location as LiveData. Each update is cached in a field, pushed to
 * the matching adapter and redrawn as markers, so map readiness and data can arrive in either
 * order. Adapter clicks come in through subjects that are subscribed in onResume and cleared in
 * onPause. A circular fence can be sent as a forced enter or exit event through
 * PulsateSendGeofence.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import com.obvora.internal.features.location.geofence.jobs.PulsateSendGeofence
import io.reactivex.rxjava3.disposables.CompositeDisposable

// Geofence debug map: the fences (all or active) or the location history as markers and as a
// list; a selected entry can be centred, copied, or triggered with a forced enter/exit event.
class PulsateDebugMapFragment : Fragment() {

    companion object {
        /**
         * Menu ids; the two fence ids also serve as the filter code given to setListFilter.
         */
        private const val MENU_ALL_GEOFENCES = 0
        private const val MENU_ACTIVE_GEOFENCES = 1
        private const val MENU_LOCATION_HISTORY = 2
        /**
         * Zoom level used whenever the camera is centred on a point.
         */
        private const val ZOOM = 15f

        fun newInstance() = PulsateDebugMapFragment()

        @JvmStatic
        fun onRefreshClick(fragment: PulsateDebugMapFragment, view: View) {
            fragment.refresh()
        }

        @JvmStatic
        fun onToggleListClick(fragment: PulsateDebugMapFragment, view: View) {
            fragment.toggleList()
        }

        /**
         * The navigation view marks the tapped item as selected only when this returns true.
         */
        @JvmStatic
        fun onMenuItemClick(fragment: PulsateDebugMapFragment, menuItem: MenuItem): Boolean {
            return fragment.onMenuItemSelected(menuItem.itemId)
        }

        @JvmStatic
        fun onShowFenceClick(geofence: PulsateGeofence, fragment: PulsateDebugMapFragment, view: View?) {
            fragment.moveCamera(geofence.lat, geofence.lng)
        }

        @JvmStatic
        fun onTriggerFenceClick(geofence: PulsateGeofence, fragment: PulsateDebugMapFragment, view: View) {
            fragment.showTriggerDialog(geofence)
        }

        @JvmStatic
        fun onShowLocationClick(locationHistory: PulsateLocationHistoryDBO, fragment: PulsateDebugMapFragment, view: View) {
            fragment.moveCamera(locationHistory.latitude, locationHistory.longitude)
        }

        /**
         * which is the index in the dialog's item array: 0 (Enter) gives an enter transition and
         * any other index an exit.
         */
        @JvmStatic
        fun onTriggerEventChosen(fragment: PulsateDebugMapFragment, geofence: PulsateGeofence, dialog: DialogInterface, which: Int) {
            fragment.triggerGeofence(geofence, if (which == 0) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT)
            dialog.dismiss()
        }
    }

    /**
     * Activity-scoped, the same instance the geofence activity holds; used here only to report map
     * visibility.
     */
    private val mGeofenceViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    private val mViewModel: PulsateDebugMapViewModel by viewModels()

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Created once per fragment instance, so they outlive view recreation and keep their lists.
     */
    private val mFenceAdapter = PulsateDebugMapListAdapter()
    private val mLocationAdapter = PulsateDebugMapLocationListAdapter()

    /**
     * View-bound references, set in onCreateView or the map callback and nulled in onDestroyView;
     * every use goes through ?. or an early return.
     */
    private var mMap: GoogleMap? = null
    private var mRecyclerView: RecyclerView? = null
    private var mMapContainer: FrameLayout? = null
    private var mDetails: LinearLayout? = null
    private var mLocationText: TextView? = null
    /**
     * Chooses both the list adapter and which data drawMarkers plots.
     */
    private var mShowLocationHistory = false
    /**
     * Latest LiveData values, cached so drawMarkers can redraw when the map becomes ready after
     * the data.
     */
    private var mFences: List<PulsateFence> = emptyList()
    private var mLocationHistory: List<PulsateLocationHistoryDBO> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Given a generated id because the child fragment transaction places the map by container
        // id.
        val mapContainer = FrameLayout(context).apply { id = View.generateViewId() }
        mMapContainer = mapContainer
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mFenceAdapter
            // Starts hidden so the map shows first; toggleList swaps the two views stacked in
            // content.
            visibility = View.GONE
        }
        mRecyclerView = recyclerView
        val locationText = TextView(context)
        mLocationText = locationText
        val details = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mDetails = details
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(Button(context).apply {
                text = "Refresh"
                setOnClickListener { onRefreshClick(this@PulsateDebugMapFragment, it) }
            })
            addView(Button(context).apply {
                text = "Map / List"
                setOnClickListener { onToggleListClick(this@PulsateDebugMapFragment, it) }
            })
        }
        val navigation = BottomNavigationView(context).apply {
            menu.add(Menu.NONE, MENU_ALL_GEOFENCES, Menu.NONE, "All")
            menu.add(Menu.NONE, MENU_ACTIVE_GEOFENCES, Menu.NONE, "Active")
            menu.add(Menu.NONE, MENU_LOCATION_HISTORY, Menu.NONE, "Locations")
            setOnItemSelectedListener { onMenuItemClick(this@PulsateDebugMapFragment, it) }
        }
        val content = FrameLayout(context).apply {
            addView(mapContainer)
            addView(recyclerView)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            addView(locationText)
            addView(details)
            // Zero height with weight 1 makes the map or list fill the space between the header
            // views and the bottom bar.
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(navigation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapFragment = SupportMapFragment.newInstance()
        // commitNow runs the transaction at once instead of queueing it. mMapContainer was set in
        // onCreateView, which runs before this.
        childFragmentManager.beginTransaction().replace(mMapContainer!!.id, mapFragment).commitNow()
        mapFragment.getMapAsync { map ->
            mMap = map
            // Only fence markers carry a guid snippet, so taps on location-history markers find no
            // fence and do nothing. Returning true consumes the tap, so the map skips its default
            // marker handling.
            map.setOnMarkerClickListener { marker ->
                mFences.filterIsInstance<PulsateGeofence>().firstOrNull { it.guid == marker.snippet }
                    ?.let { showGeofenceDetails(it) }
                true
            }
            // Plots whatever data arrived before the map was ready.
            drawMarkers()
        }

        // Observers follow the view lifecycle, so they stop with the view and are added afresh
        // when it is recreated.
        mViewModel.getPulsateFencesLiveData().observe(viewLifecycleOwner) {
            mFences = it
            mFenceAdapter.setPulsateFences(it)
            drawMarkers()
        }
        mViewModel.getLocationHistory().observe(viewLifecycleOwner) {
            mLocationHistory = it
            mLocationAdapter.setPulsateLocationHistory(it)
            drawMarkers()
        }
        mViewModel.lastKnownLocationUpdates.observe(viewLifecycleOwner) { showLastLocation(it) }
    }

    override fun onResume() {
        super.onResume()
        // Hides the activity's search and action row while this page is resumed.
        mGeofenceViewModel.setMapVisibility(true)
        // Subscriptions are added on each resume and cleared on pause, so clicks never reach a
        // paused screen and no subscription is doubled.
        mCompositeDisposable.add(mFenceAdapter.onShowFenceClickSubject.subscribe { showFence(it) })
        mCompositeDisposable.add(mFenceAdapter.onCopyFenceClickSubject.subscribe { copyFence(it) })
        mCompositeDisposable.add(mFenceAdapter.onTriggerFenceClickSubject.subscribe {
            // Only circular fences can be triggered; a polygonal one is ignored here.
            if (it is PulsateGeofence) showTriggerDialog(it)
        })
        mCompositeDisposable.add(mLocationAdapter.onShowLocationClickSubject.subscribe { showLocationDetails(it) })
        refresh()
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        mMap = null
        mRecyclerView = null
        mMapContainer = null
        mDetails = null
        mLocationText = null
        super.onDestroyView()
    }

    private fun refresh() {
        // Reloads both fences and location history, whichever tab is chosen.
        mViewModel.refreshAllData()
        mViewModel.getPulsateLocationHistory()
    }

    private fun toggleList() {
        val recyclerView = mRecyclerView ?: return
        // Example: the list starts GONE, so the first tap shows the list and hides the map, and
        // the next tap reverses it.
        val showList = recyclerView.visibility != View.VISIBLE
        recyclerView.visibility = if (showList) View.VISIBLE else View.GONE
        mMapContainer?.visibility = if (showList) View.GONE else View.VISIBLE
    }

    private fun onMenuItemSelected(itemId: Int): Boolean {
        when (itemId) {
            // For fence items the menu id is passed on as the filter: 0 for all, 1 for active.
            MENU_ALL_GEOFENCES, MENU_ACTIVE_GEOFENCES -> {
                mShowLocationHistory = false
                mRecyclerView?.adapter = mFenceAdapter
                mViewModel.setListFilter(itemId)
            }
            MENU_LOCATION_HISTORY -> {
                mShowLocationHistory = true
                mRecyclerView?.adapter = mLocationAdapter
                mViewModel.getPulsateLocationHistory()
            }
            else -> return false
        }
        // Redraws at once so the markers switch source even before new data arrives.
        drawMarkers()
        return true
    }

    private fun drawMarkers() {
        val map = mMap ?: return
        // Removes all markers first, so each call rebuilds the set from the cached lists.
        map.clear()
        if (mShowLocationHistory) {
            mLocationHistory.forEach {
                // History markers are titled with the log date, or with an empty title when it is
                // null.
                map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)).title(it.logDate ?: ""))
            }
        } else {
            // Only circular fences get markers; polygonal ones appear only in the list.
            mFences.filterIsInstance<PulsateGeofence>().forEach {
                // The guid snippet is what the marker click listener matches to find the fence.
                map.addMarker(MarkerOptions().position(LatLng(it.lat, it.lng)).title(it.name).snippet(it.guid))
            }
        }
    }

    private fun moveCamera(lat: Double, lng: Double) {
        // Does nothing while the map is not ready.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), ZOOM))
    }

    private fun showLastLocation(location: Location) {
        mLocationText?.text = "Last location: ${location.latitude}, ${location.longitude} (${location.accuracy} m)"
    }

    private fun showFence(fence: PulsateFence) {
        // A circular fence is centred and its details shown. A polygonal one is centred on its
        // first point, read as latitude then longitude, and nothing happens if it has no points.
        when (fence) {
            is PulsateGeofence -> {
                moveCamera(fence.lat, fence.lng)
                showGeofenceDetails(fence)
            }
            is PulsatePolygonalGeofence -> fence.points.firstOrNull()?.let { moveCamera(it.first, it.second) }
        }
    }

    private fun showGeofenceDetails(geofence: PulsateGeofence) {
        // Replaces the panel content each time, so only the latest selection is shown; skipped
        // when the view is gone.
        val details = mDetails ?: return
        val context = details.context
        details.removeAllViews()
        details.addView(TextView(context).apply {
            text = "${geofence.name} (${geofence.guid})\n${geofence.lat}, ${geofence.lng} r=${geofence.radius}"
        })
        details.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(Button(context).apply {
                text = "Show"
                setOnClickListener { onShowFenceClick(geofence, this@PulsateDebugMapFragment, it) }
            })
            addView(Button(context).apply {
                text = "Trigger"
                setOnClickListener { onTriggerFenceClick(geofence, this@PulsateDebugMapFragment, it) }
            })
        })
    }

    private fun showLocationDetails(locationHistory: PulsateLocationHistoryDBO) {
        val details = mDetails ?: return
        val context = details.context
        details.removeAllViews()
        details.addView(TextView(context).apply {
            text = "${locationHistory.logDate}\n${locationHistory.latitude}, ${locationHistory.longitude} (${locationHistory.accuracy} m)"
        })
        details.addView(Button(context).apply {
            text = "Show"
            setOnClickListener { onShowLocationClick(locationHistory, this@PulsateDebugMapFragment, it) }
        })
        // Centres the map as soon as a history entry is chosen; the Show button repeats this
        // later.
        moveCamera(locationHistory.latitude, locationHistory.longitude)
    }

    private fun copyFence(fence: PulsateFence) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the fence's toString output as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("PulsateGeofence Data", fence.toString()))
        Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun showTriggerDialog(geofence: PulsateGeofence) {
        // onTriggerEventChosen maps which against this item order, Enter then Exit; Cancel closes
        // the dialog with no event.
        AlertDialog.Builder(requireContext())
            .setTitle("Trigger ${geofence.name}")
            .setItems(arrayOf("Enter", "Exit")) { dialog, which -> onTriggerEventChosen(this, geofence, dialog, which) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun triggerGeofence(geofence: PulsateGeofence, transition: Int) {
        // Sends the chosen transition for the fence's guid, name and centre, stamped with the
        // current time and the FORCE send method.
        PulsateSendGeofence(
            requireContext(),
            "",
            geofence.guid,
            geofence.name,
            transition,
            System.currentTimeMillis(),
            geofence.lat,
            geofence.lng,
            PulsateConstants.SendDataMethod.FORCE
        ).tryAgain()
        // Shown as soon as tryAgain returns, not after any outcome of the send.
        Toast.makeText(context, "Geofence event sent", Toast.LENGTH_SHORT).show()
    }
}
