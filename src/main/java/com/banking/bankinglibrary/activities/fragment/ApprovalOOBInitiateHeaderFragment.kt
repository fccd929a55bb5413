/*
 * Shows the header of the approval screen from a fixed layout. It keeps the ApprovalItem passed
 * under the target key, taken from the host intent on first creation and from saved state
 * afterwards.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.utils.Utils

class ApprovalOOBInitiateHeaderFragment: BaseBankingFragment() {
    private var approvalItem: ApprovalItem? = null
    /**
     * The header can be shown without a login.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * This fragment builds no dialogs for any id.
     */
    override fun createDialog(id: Int): Dialog? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        approvalItem = if (savedInstanceState == null) {
            val intent = hostIntent
            intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        } else {
            savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringResource(R.string.target), approvalItem as Parcelable?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The header layout is inflated without a parent and does not depend on approvalItem.
        rootView = inflater.inflate(R.layout.approval_oob_header_layout, null)
        return rootView
    }
}
