/*
 * Handles taps on the approvals list by reading the row data stored in the tapped view's tag and
 * recording it as the fragment's selection. Pending items that can be approved or declined get a
 * non-cancelable confirmation dialog whose Yes button goes to DialogClickListener3 and whose No
 * button goes to ApprovalDenyListener. Other pending items are only recorded. Items that are not
 * pending open ApprovalDetailActivity for a result, carrying the row data and a delivery-date flag
 * from the session.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalDetailActivity
import com.banking.bankinglibrary.activities.fragment.ApprovalDenyListener
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowData
import com.banking.bankinglibrary.utils.Utils
import java.util.Locale

/**
 * onItemClick listener for all the items in the approvals list
 *
 * @param fragment the hosting fragment
 */
class ApprovalItemClickListener(val fragment: ApprovalsFragment) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The row view's tag must hold an ApprovalRowData; a null view fails at the !! and a
        // different tag type fails at the cast.
        val selectedItem: ApprovalRowData = view!!.tag as ApprovalRowData
        fragment.selectedItem = selectedItem

        // A pending item that is neither approvable nor declinable does nothing beyond becoming
        // the fragment's selection.
        if (selectedItem.isPending) {
            // Only show the confirmation dialog for items that can be approved or declined
            if (selectedItem.isApprovable || selectedItem.isDeclinable) {
                // The fragment must be attached to an activity here, or the !! throws.
                val context: Context = fragment.activity!!
                val builder =
                    AlertDialog.Builder(context)
                val stringBuilder = StringBuilder()
                when {
                    // Approvable takes precedence, so an item that is both approvable and
                    // declinable is worded with the Approve string.
                    selectedItem.isApprovable -> {
                        stringBuilder.append(Utils.getStringResource(R.string.Approve))
                    }
                    else -> {
                        stringBuilder.append(Utils.getStringResource(R.string.Decline))
                    }
                }
                // The type must be 0, 1 or 2; any other value yields null, and the !! below
                // throws.
                val suffixString = when (selectedItem.type) {
                    0 ->
                        Utils.getStringResource(R.string.payment)
                    1 ->
                        Utils.getStringResource(R.string.template)
                    2 ->
                        Utils.getStringResource(R.string.user)
                    else -> null
                }!!.lowercase(Locale.ROOT)
                // The message becomes the verb string, a space, the lowercased type word and a
                // question mark. Lowercasing with Locale.ROOT keeps the case mapping independent
                // of the device language.
                stringBuilder.append(StringBuilder().append(' ').append(suffixString).append('?').toString())
                builder.setMessage(
                    stringBuilder
                )
                // Because the dialog cannot be canceled, back presses and outside taps cannot
                // dismiss it, so closing it goes through one of the two buttons.
                builder.setCancelable(false)
                    .setPositiveButton(
                        Utils.getStringResource(R.string.AlertButton_Yes),
                        DialogClickListener3(0, selectedItem, fragment)
                    )
                    .setNegativeButton(
                        Utils.getStringResource(R.string.AlertButton_No),
                        ApprovalDenyListener(fragment, selectedItem)
                    )

                // The dialog is kept on the fragment so that code outside this listener can reach
                // it after it is shown.
                fragment.dialog = builder.create()
                // The item is flagged as in progress before the dialog appears, and nothing in
                // this listener clears the flag.
                selectedItem.setInProgress(true)
                fragment.dialog!!.show()
            }
        } else {
            fragment.selectedItem = selectedItem
            val approvalItemIntent: Intent =
                Intent(fragment.hostContext, ApprovalDetailActivity::class.java)
            approvalItemIntent.putExtra(Utils.getStringResource(R.string.target), selectedItem)

            val modifyDeliveryDateKey = Utils.getStringResource(R.string.modifyDeliveryDate_key)
            // The flag falls back to false when the session holds no approvals data container.
            val modifyDeliveryDateEnabled =
                SessionManager.getInstance().approvalsDataContainer?.let {
                    it.modifyDeliveryDateEnabled
                } ?: false

            approvalItemIntent.putExtra(
                modifyDeliveryDateKey,
                modifyDeliveryDateEnabled
            )
            // The request is started from the hosting activity rather than the fragment, so the
            // result with request code 501 arrives in that activity's onActivityResult.
            fragment.requireActivity().startActivityForResult(approvalItemIntent, 501)
        }
    }
}
