/*
 * Builds a non-cancelable confirmation alert for a transfer by filling a custom layout from the
 * accounts, amount, overpayment option and fee that the caller assigns beforehand. Optional rows
 * for the payment type, the fee and a configured confirmation message are shown only when they
 * carry a value. The Yes and No buttons hand their clicks to the two caller-supplied listeners, so
 * this dialog only displays the data and leaves the decision to them.
 */
package app.transfer.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.bridge.util.ServiceLocator
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils

/**
 * Every lateinit property must be assigned before the dialog is created. A dialog the system
 * recreates without them (rotation, process restore) is dismissed.
 */
class TransferConfirmDialog : DialogFragment() {

    lateinit var fromAccount: Account
    lateinit var toAccount: Account
    lateinit var transferAmount: String
    lateinit var selectedPaymentOption: TransferUtils.LoanOverpaymentDisplayOption
    lateinit var transferFee: String
    lateinit var positiveButtonListener: DialogInterface.OnClickListener
    lateinit var negativeButtonListener: DialogInterface.OnClickListener

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only fromAccount is tested. After dismiss the base dialog is still returned because
        // onCreateDialog must yield a Dialog, and none of the other properties are read on this
        // path.
        if (!::fromAccount.isInitialized) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
        val builder = AlertDialog.Builder(requireContext())
        val alertDialogView = View.inflate(requireContext(), R.layout.transfer_dialog, null)
        //set values
        alertDialogView.findViewById<TextView>(R.id.Txt_DialogFrom).text = TransferUtils.getAccountName(fromAccount)
        alertDialogView.findViewById<TextView>(R.id.txt_fromAccNumber).text = fromAccount.displayAccNumber
        // The to-account number view is set VISIBLE explicitly here, whatever visibility the
        // layout gives it.
        alertDialogView.findViewById<TextView>(R.id.txt_toAccNumber).apply {
            visibility = View.VISIBLE
            text = toAccount.displayAccNumber
        }
        alertDialogView.findViewById<TextView>(R.id.Txt_DialogTo).text = TransferUtils.getAccountName(toAccount)
        // transferAmount is kept as a string and only formatted for display.
        alertDialogView.findViewById<TextView>(R.id.Txt_DialogAmount).text = Utils.formatCurrency(transferAmount)
        //only show the payment type for non-regular payment options
        if (selectedPaymentOption != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
            alertDialogView.findViewById<TextView>(R.id.transfer_type_value).text = selectedPaymentOption.toString()
            // The row is made visible only in this branch; a REGULAR option leaves it at the
            // layout's own visibility.
            alertDialogView.findViewById<View>(R.id.transfer_confirmation_type_row).visibility = View.VISIBLE
        }
        val transferFeeTextView = alertDialogView.findViewById<TextView>(R.id.transfer_fee_text)
        // TextUtils.isEmpty treats an empty fee string as no fee.
        if (TextUtils.isEmpty(transferFee)) {
            //there is no transfer fee, so hide the view
            transferFeeTextView.visibility = View.GONE
        } else {
            transferFeeTextView.visibility = View.VISIBLE
            // The fee is inserted into a resource template and then parsed as HTML, so markup in
            // the template is rendered.
            transferFeeTextView.text = Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), Html.FROM_HTML_MODE_LEGACY)
            val allowanceDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_alert_transfer_fee, null)
            // If the drawable lookup returns null, the fee text is shown without an icon;
            // otherwise the icon is tinted with SRC_ATOP so it takes the alert colour.
            if (allowanceDrawable != null) {
                allowanceDrawable.setColorFilter(ContextCompat.getColor(requireContext(), R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP)
                @Suppress("DEPRECATION")
                transferFeeTextView.setCompoundDrawablesWithIntrinsicBounds(allowanceDrawable, null, null, null)
            }
        }

        val confirmationTextView = alertDialogView.findViewById<TextView>(R.id.confirmation_message_text)
        val confirmationMessageScrollView = alertDialogView.findViewById<View>(R.id.confirmation_message_scroll)
        val transferConfig = ServiceLocator.getConfiguration(TransferConfiguration::class.java)
        // The confirmation text comes from the TransferConfiguration held by ServiceLocator, not
        // from the caller.
        val confirmationMessage = transferConfig.confirmationMessage.string
        if (TextUtils.isEmpty(confirmationMessage)) {
            confirmationTextView.visibility = View.GONE
            confirmationMessageScrollView.visibility = View.GONE
        } else {
            confirmationTextView.text = confirmationMessage
            confirmationTextView.visibility = View.VISIBLE
            // In landscape the scroll container is set GONE even though the text view itself is
            // VISIBLE and holds the message.
            confirmationMessageScrollView.visibility = if (Utils.isLandscape()) View.GONE else View.VISIBLE
        }

        builder.setView(alertDialogView)
        // Together with the non-cancelable builder, the user can only close the dialog through Yes
        // or No.
        builder.setCancelable(false)
        builder.setPositiveButton(Utils.getStringResource(R.string.AlertButton_Yes), positiveButtonListener)
        builder.setNegativeButton(Utils.getStringResource(R.string.AlertButton_No), negativeButtonListener)
        builder.setTitle(Utils.getStringResource(R.string.AlertTitle_EverythingCorrect))
        builder.setIcon(Utils.getTabDrawable(R.drawable.icon_dialog_alert_holo_light))

        return builder.create()
    }
}
