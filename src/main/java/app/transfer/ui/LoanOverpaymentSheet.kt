/*
 * Shows a bottom sheet listing the loan overpayment options for the account in fromAccountId and
 * passes row taps on through itemClickListener. Both properties are read only inside onCreateView,
 * so they must be assigned before the sheet's view is created; changing them later does not reach
 * the list.
 */
package app.transfer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import theme.ThemeColors
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * BottomSheet for choosing loan overpayment options
 */
class LoanOverpaymentSheet : BottomSheetDialogFragment() {
    var itemClickListener: AdapterView.OnItemClickListener? = null
    var fromAccountId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.transfer_overpayment_layout, container, false)
        // get the listview
        val listViewEntries = v.findViewById<ListView>(R.id.list)
        val textView = v.findViewById<TextView>(R.id.title)

        // The title view is looked up nullably, so a layout without R.id.title simply skips the
        // header setup.
        if (textView != null) {
            val title = Utils.getStringResource(R.string.overpayment_selection_popup_title)
            textView.text = title
            textView.contentDescription = title
            textView.setBackgroundColor(ThemeColors.getTitleBackgroundColor())
        }

        // fromAccountId may still be null here if the caller never set it; the null value goes
        // straight to TransferUtils.getLoanOverpaymentOptions.
        listViewEntries.adapter = OverpaymentAdapter(requireActivity(), R.layout.transfer_overpayment_row, TransferUtils.getLoanOverpaymentOptions(fromAccountId))

        // The listener is captured once at view creation and wrapped together with this sheet.
        val internalClickListener: AdapterView.OnItemClickListener? = itemClickListener
        listViewEntries.onItemClickListener = BottomSheetItemClickListener(internalClickListener, this)

        return v
    }

    class OverpaymentAdapter(activity: FragmentActivity, res: Int, list: ArrayList<TransferUtils.LoanOverpaymentDisplayOption>) : ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption>(activity, res, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            // ArrayAdapter's default row text comes from toString, so using the same value for the
            // content description keeps screen readers in step with the visible text; a null item
            // gives a null description.
            view.contentDescription = getItem(position)?.toString()
            return view
        }
    }

    companion object {
        const val INITIAL_POSITION: Int = 0
    }
}
