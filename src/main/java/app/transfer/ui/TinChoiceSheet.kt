package app.transfer.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.listeners.MixedResultCallback
import app.schedule.transfer.TinAccountAdapter
import app.schedule.transfer.TinSelectionListener
import session.SessionManager

/**
 * UI for selecting TINs
 *
 * @see TinAccountAdapter
 */
class TinChoiceSheet : BottomSheetDialogFragment() {
    lateinit var recycler: RecyclerView
    lateinit var adapter: TinAccountAdapter
    lateinit var tinListenerDelegate: TinSelectionListener
    lateinit var acctListenerDelegate: MixedResultCallback
    /**
     * cache for the TIN whose group is expanded when the list is set up
     */
    var pendingTin: TINAccount? = null
    /**
     * selection mode; 100 shows the "from" title, any other value the "to" title
     */
    var selectionMode: Int = 100

    /**
     * sets up the list of TINs
     */
    fun setupTinList() {
        // setupTinList runs from onViewCreated, so tinListenerDelegate and acctListenerDelegate
        // must be set before the view is created. A sheet the system recreates without them
        // (rotation, process restore) is dismissed there instead.
        val list = SessionManager.getInstance().tinAccountsDataContainer.activeTINAccountsForSRT
        val adapter = TinAccountAdapter(list, selectionMode, object : TinSelectionListener {
            override fun onTinSelected(tin: TINAccount) {
                // The selected TIN is cached before the delegate runs, so a later setupTinList
                // call can expand its group.
                pendingTin = tin
                tinListenerDelegate.onTinSelected(tin)
            }
        }, acctListenerDelegate)
        // A fresh adapter replaces the old one in both the field and the recycler on every call.
        this.adapter = adapter
        recycler.adapter = adapter

        //expand the group of the cached TIN and collapse all other groups
        pendingTin?.let { cachedTin ->
            for (group in this.adapter.groups) {
                // The title comparison is case-sensitive, and every group is visited, so all
                // groups with a matching title are treated alike.
                if (group.title.equals(cachedTin.locationName, ignoreCase = false)) {
                    //if this group is not expanded, expand it
                    if (!this.adapter.isGroupExpanded(group)) {
                        this.adapter.toggleGroup(group)
                    }
                } else {
                    //this group isn't the one - so collapse it if it's expanded
                    if (this.adapter.isGroupExpanded(group)) {
                        this.adapter.toggleGroup(group)
                    }
                }
            }
            //clear the cache now that it has been used
            pendingTin = null
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
        recycler = view.findViewById(R.id.tin_choice_recycler_view)
        view.findViewById<TextView>(R.id.tin_choice_dialog_header)?.apply {
            // selectionMode is read for the title only here, so it must be set before the view is
            // created; changing it later doesn't update the header.
            if (selectionMode == 100) {
                setText(R.string.transfer_sheet_title_from)
            } else {
                setText(R.string.transfer_sheet_title_to)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::tinListenerDelegate.isInitialized) {
            dismiss()
            return
        }
        // Runs here because it needs recycler, which onCreateView assigns.
        setupTinList()
        val d = dialog
        if (d is BottomSheetDialog) {
            d.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
