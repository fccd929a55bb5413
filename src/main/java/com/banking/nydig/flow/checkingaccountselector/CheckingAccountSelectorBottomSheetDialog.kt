/*
 * Builds its list in code: one padded TextView row per account, in list order, bold when the
 * account equals the selected one. Tapping a row reports that account to the listener and closes
 * the sheet. The accounts, the selection and the listener live only in fields set by newInstance,
 * so a sheet created any other way has none of them.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet listing the checking accounts a trade can use; the current one is in bold. */
class CheckingAccountSelectorBottomSheetDialog : BottomSheetDialogFragment() {

    interface AccountSelectorListener {
        fun onAccountSelected(account: CheckingAccountsModel)
    }

    /**
     * Adds no members, so an implementation of either interface can be passed to newInstance.
     */
    interface CheckingAccountSelectorListener : AccountSelectorListener

    private var accounts: List<CheckingAccountsModel> = emptyList()
    private var selected: CheckingAccountsModel? = null
    private var listener: AccountSelectorListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A sheet the system recreates (rotation, process restore) has lost its accounts and
        // listener, so it is dismissed instead of showing an empty list.
        if (listener == null) dismiss()
        val context = inflater.context
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // 16 dp truncated to whole pixels: density 1.33 gives 21.28, kept as 21.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        for (account in accounts) {
            val row = TextView(context)
            row.text = account.accountName
            row.setPadding(padding, padding, padding, padding)
            // Kotlin == calls equals, so an equal copy of the selected account is also bold; a
            // null selection makes no row bold.
            row.setTypeface(null, if (account == selected) Typeface.BOLD else Typeface.NORMAL)
            row.setOnClickListener {
                // The listener runs first, then the sheet closes; an empty account list gives an
                // empty sheet.
                listener?.onAccountSelected(account)
                dismiss()
            }
            list.addView(row)
        }
        return list
    }

    companion object {
        @JvmStatic
        fun newInstance(
            accountList: List<CheckingAccountsModel>,
            selectedAccount: CheckingAccountsModel?,
            listener: AccountSelectorListener
        ): CheckingAccountSelectorBottomSheetDialog {
            val dialog = CheckingAccountSelectorBottomSheetDialog()
            dialog.accounts = accountList
            dialog.selected = selectedAccount
            dialog.listener = listener
            return dialog
        }
    }
}
