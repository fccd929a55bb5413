/*
 * Shows geofence logs in a debug screen and lets the user filter, search, refresh, copy and delete
 * them. A fragment-scoped log view model loads logs into a LiveData that the adapter renders. The
 * activity-scoped view model relays search, share and delete events raised outside this fragment.
 * The chosen filter is kept in mLogType, so resume and swipe-to-refresh repeat the same query.
 * Views are built in onCreateView, while the LiveData observer and Rx subscriptions are attached
 * in onResume and cleared in onPause, so they act only while the fragment is resumed.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityLogListFragmentBinding
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugGeofenceLogListFragment : Fragment() {

    /**
     * Filter codes are plain Ints matched in the when blocks below; the static helpers take the
     * fragment explicitly and do the same work as the matching button and dialog listeners.
     */
    companion object {
        // constants
        private const val SUCCESS = "SUCCESS"

        // -- filter types --
        private const val ALL_LOGS = 0
        private const val SUCCESS_LOGS = 1
        private const val ERROR_LOGS = 2

        fun newInstance() = PulsateDebugGeofenceLogListFragment()

        // Filter-button clicks as the R8 lambda adapters call them (NavigationClickListener, ActionClickListener2).
        @JvmStatic
        fun onAllLogsClick(fragment: PulsateDebugGeofenceLogListFragment, view: View?) {
            // The filter is stored before loading, so a later resume or swipe refresh reissues
            // this query.
            fragment.mLogType = ALL_LOGS
            fragment.mLogViewModel.getAllPulsateGeofenceLogs()
        }

        @JvmStatic
        fun onSuccessLogsClick(fragment: PulsateDebugGeofenceLogListFragment, view: View?) {
            fragment.mLogType = SUCCESS_LOGS
            // The success filter is a text search for the word SUCCESS rather than a dedicated
            // query.
            fragment.mLogViewModel.getPulsateGeofenceLogsWithSearch(SUCCESS)
        }

        @JvmStatic
        fun onErrorLogsClick(fragment: PulsateDebugGeofenceLogListFragment, view: View?) {
            fragment.mLogType = ERROR_LOGS
            fragment.mLogViewModel.getAllPulsateGeofenceLogsWithError()
        }

        // Positive button of the delete-all dialog.
        @JvmStatic
        fun onDeleteAllConfirmed(fragment: PulsateDebugGeofenceLogListFragment, dialog: DialogInterface?, whichButton: Int) {
            // Runs only as the dialog's positive action, so deletion follows the user's
            // confirmation.
            fragment.mLogViewModel.deleteAllLogs()
        }
    }

    // fragment variables
    private val mViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike mViewModel, which is shared with the hosting activity and
     * carries its toolbar-style events.
     */
    private val mLogViewModel: PulsateDebugGeofenceLogViewModel by viewModels()

    /**
     * Emptied with clear() rather than disposed, so the same container can take fresh
     * subscriptions on every onResume.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Non-null only between onCreateView and onDestroyView; every !! on it relies on being called
     * inside that window.
     */
    private var mBinding: DebugGeofenceActivityLogListFragmentBinding? = null
    private var mAdapter: PulsateDebugGeofenceLogListAdapter? = null

    /**
     * A fragment field rather than view state, so it outlives view recreation; it starts on the
     * all-logs filter.
     */
    private var mLogType = ALL_LOGS

    /****************
     * System Methods
     ****************/
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DebugGeofenceActivityLogListFragmentBinding.inflate(inflater, container, false)

        setupViewListeners()
        setupRecyclerView()

        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView() // base implementation

        // Releases the adapter and binding so the fragment holds no references to a destroyed view
        // hierarchy.
        mAdapter = null
        mBinding = null
    }

    override fun onPause() {
        super.onPause()

        // Subscriptions are added again on each resume, so clearing here keeps one subscriber per
        // subject.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume() // base implementation

        // Reloads for the current filter; for example, returning with mLogType = ERROR_LOGS
        // reissues the error query.
        when (mLogType) {
            ALL_LOGS -> mLogViewModel.getAllPulsateGeofenceLogs()
            SUCCESS_LOGS -> mLogViewModel.getPulsateGeofenceLogsWithSearch(SUCCESS)
            ERROR_LOGS -> mLogViewModel.getAllPulsateGeofenceLogsWithError()
        }

        // Each resume passes a new lambda, so without this removal every pause and resume cycle
        // would stack another observer on the same owner.
        mLogViewModel.getAllPulsateGeofenceLogsLiveData().removeObservers(viewLifecycleOwner)
        mLogViewModel.getAllPulsateGeofenceLogsLiveData().observe(viewLifecycleOwner) {
            // Every emission ends the spinner started by a swipe refresh, whichever query produced
            // it.
            mBinding!!.swipeRefreshLayout.isRefreshing = false // hide
            mAdapter!!.setPulsateGeofenceLogs(it)
        }

        // logs items button click events
        mCompositeDisposable.add(
            mAdapter!!.getOnCopyGeofenceLogClickSubject().subscribe {
                onCopyGeofenceLogClick(it)
            }
        )

        // search button click events
        mCompositeDisposable.add(
            mViewModel.getOnSearchClickSubject().subscribe {
                // A search leaves mLogType unchanged, so the next refresh or resume returns to the
                // selected filter.
                searchAllLogs(it)
            }
        )

        // share button click events
        mCompositeDisposable.add(
            mViewModel.getOnShareClickSubject().subscribe {
                shareAllLogs()
            }
        )

        // delete button click events
        mCompositeDisposable.add(
            mViewModel.getOnDeleteClickSubject().subscribe {
                deleteAllLogs()
            }
        )

        // make sure map is hidden
        mViewModel.setMapVisibility(false)
    }

    /**********************
     * Setup Helper Methods
     **********************/
    private fun setupViewListeners() {
        // top button listeners
        mBinding!!.btnAllLogs.setOnClickListener {
            mLogType = ALL_LOGS
            mLogViewModel.getAllPulsateGeofenceLogs()
        }
        mBinding!!.btnSuccessLogs.setOnClickListener {
            mLogType = SUCCESS_LOGS
            mLogViewModel.getPulsateGeofenceLogsWithSearch(SUCCESS)
        }
        mBinding!!.btnErrorLogs.setOnClickListener {
            mLogType = ERROR_LOGS
            mLogViewModel.getAllPulsateGeofenceLogsWithError()
        }

        // listen for swipe to refresh refresh
        mBinding!!.swipeRefreshLayout.setOnRefreshListener {
            // Same dispatch as in onResume, keyed on the filter last chosen by a button.
            when (mLogType) {
                ALL_LOGS -> mLogViewModel.getAllPulsateGeofenceLogs()
                SUCCESS_LOGS -> mLogViewModel.getPulsateGeofenceLogsWithSearch(SUCCESS)
                ERROR_LOGS -> mLogViewModel.getAllPulsateGeofenceLogsWithError()
            }
        }
    }

    private fun setupRecyclerView() {
        mAdapter = PulsateDebugGeofenceLogListAdapter()

        with(mBinding!!.adglfRecyclerView) {
            // A vertical list using the host activity as context.
            layoutManager = LinearLayoutManager(activity) // setup layout
            adapter = mAdapter // attach adapter
        }
    }

    /****************
     * Action Methods
     ****************/
    private fun searchAllLogs(search: String) {
        mLogViewModel.getPulsateGeofenceLogsWithSearch(search)
    }

    private fun shareAllLogs() {
    }

    private fun deleteAllLogs() {
        // Nothing is deleted when the dialog is built; the log view model is called only from the
        // positive button.
        val builder = AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Dialog_Alert)
        builder.setTitle("Delete All Logs")
        builder.setMessage("Are you sure you want to delete all Logs?")
        builder.setPositiveButton("DELETE!") { dialog: DialogInterface?, whichButton: Int ->
            mLogViewModel.deleteAllLogs()
        }
        builder.setNegativeButton("Return to safety!") { dialog: DialogInterface?, whichButton: Int ->
            // do nothing
        }
        builder.show()
    }

    /*****************
     * Clipboard Items
     *****************/
    private fun onCopyGeofenceLogClick(pulsateGeofenceLogDBO: PulsateGeofenceLogDBO?) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null entry is ignored with no toast, although the clipboard service is already
        // fetched.
        if (pulsateGeofenceLogDBO != null) {
            // Copies the entry's toString() text as plain text under a fixed label, replacing the
            // current clip.
            val clip = ClipData.newPlainText("PulsateGeofenceLog Data", pulsateGeofenceLogDBO.toString())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }
}
