/*
 * Shows a bottom sheet listing TIN accounts and reports the account the user taps. newInstance
 * builds the adapter with a click callback that forwards the picked account to the listener and
 * then closes the sheet. onCreateView only attaches that prebuilt adapter to the recycler view.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TinChoiceBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Both properties must be set before onCreateView runs; only newInstance assigns them. A sheet
     * the system recreates without them (rotation, process restore) is dismissed.
     */
    lateinit var listener: Listener
    lateinit var adapter: TinChooserRecyclerViewAdapter

    /**
     * Implemented by the host; onTinSelected receives the account chosen in the list just before
     * the sheet dismisses itself.
     */
    interface Listener {
        fun onTinSelected(account: TINAccount)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the adapter is checked, because newInstance sets both fields before returning and
        // the listener is read only from the adapter's click lambda.
        if (!::adapter.isInitialized) {
            dismiss()
            return null
        }
        val view = inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.tin_choice_recycler_view)
        recyclerView.adapter = adapter
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(
            tinAccounts: List<TINAccount>,
            account: TINAccount,
            listener: Listener
        ): TinChoiceBottomSheetDialogFragment {
            val fragment = TinChoiceBottomSheetDialogFragment()
            // The lambda reads fragment.listener at click time, so setting the listener after
            // building the adapter still works; each pick closes the sheet.
            fragment.adapter = TinChooserRecyclerViewAdapter(tinAccounts, account) {
                fragment.listener.onTinSelected(it)
                fragment.dismiss()
            }
            fragment.listener = listener
            return fragment
        }
    }
}
