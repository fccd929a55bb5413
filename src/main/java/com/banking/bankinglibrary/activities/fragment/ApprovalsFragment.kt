/*
 * Shows the business payments, templates and users that are waiting for approval, and sends the
 * approve or decline request for the row the user swipes or taps. When no data is held, the
 * fragment requests the approvals. The reply fills paymentsData, buildApprovalRows turns it into
 * rows, and setupList binds those rows to the ListView with tap and swipe listeners. Approve or
 * decline replies come back through handleNetworkMessage. If OOB is enabled for the row's type and
 * action, it picks fingerprint confirmation, a token enforcement check followed by a destinations
 * request, or a destinations request alone, and the destinations reply then opens the OOB
 * activity. selectedItem, dateKey and the list scroll state are carried across recreation through
 * the host intent or the saved bundle.
 */
package com.banking.bankinglibrary.activities.fragment

import app.common.ApprovalListState
import app.common.PreferenceStore
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Payment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Template
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.User
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils

import app.listeners.DialogActionClickListener2
import app.listeners.DialogClickListener
import app.listeners.ApprovalItemClickListener
import app.listeners.ApprovalsVisibilityTimer

import app.approvals.ApprovalListAdapter
import app.approvals.ApprovalItem

import app.banking.datepicker.SwipeTouchListener

import app.fingerprint.FingerprintAuthenticator
import app.fingerprint.FingerprintResult
import app.fingerprint.FingerprintSettingsPresenter

import app.p2p.screens.BaseFragment

import app.security.vault.VaultSecureStorage
import app.security.vault.SecureStorageManager

import session.SessionManager

import prefs.PreferenceKeys

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

/**
 * A simple [Fragment] subclass.
 *
 */
class ApprovalsFragment : BaseFragment(), FingerprintSettingsPresenter.ResultListener {
    // List state
    private var listState: Parcelable? = null

    // Data
    private var paymentsData: BusinessPaymentApprovalsDataContainer? = null
    /**
     * Set only by setupList when the row list is non-empty, so it stays null while data is missing
     * or empty.
     */
    private var listView: ListView? = null
    /**
     * Rows bound to the adapter. setupList replaces the reference. ApprovalHandler message 2
     * clears and refills this same ArrayList, which is the object that was passed to the adapter
     * constructor, and then notifies the adapter.
     */
    private var approvalItems: ArrayList<ApprovalItem>? = null

    // Status header
    @JvmField var statusHeaderView: View? = null

    // List handling
    @JvmField var approvalHandler: ApprovalHandler? = null
    /**
     * Created by setupList and handed to the SwipeTouchListener, holding the fragment only through
     * a weak reference.
     */
    private var selectionListener: ApprovalSelectionListener? = null
    /**
     * The row the user is acting on. onCreate restores it from the host intent or the saved bundle
     * and copies it into ApprovalListState.selectedTarget only there. The swipe listener sets or
     * clears it. submitWithVipToken and submitWithFingerprint read it directly, and
     * updateSelectedItem passes it to submitDeclineOrApprove.
     */
    @JvmField var selectedItem: ApprovalItem? = null
    @JvmField var dialog: AlertDialog? = null
    private var approvalAdapter: ApprovalListAdapter? = null

    // Fingerprint dialog
    private var fingerprintDialog: AlertDialog? = null
    /**
     * Set to 7 only in onResult when the scan reports error code 7; -1 means no such error has
     * been recorded, and nothing in this class sets it back.
     */
    @JvmField var fingerprintErrorCode = -1
    /**
     * Inflated each time the fingerprint dialog is built; setFingerprintMessage writes status text
     * into its fingerprint_message view.
     */
    private var fingerprintView: View? = null
    /**
     * Set in onAttach from the host activity and left null when the host does not implement
     * FingerprintCallback. onResult hands it the result in the key-invalidated case.
     */
    @JvmField var callback: FingerprintCallback? = null
    /**
     * Restored together with the selection and sent unchanged as the date field of every approve
     * or decline request built by the three submit methods.
     */
    private var dateKey: String? = null

    /**
     * Implemented by the host activity so it can learn of fingerprint outcomes; in this class only
     * the key-invalidated result is forwarded to it.
     */
    interface FingerprintCallback {
        fun onFingerprintStatus(result: FingerprintResult)
    }

    /**
     * Runs list updates on the Looper of the thread that created it. It holds the fragment weakly,
     * so a pending message does not keep a destroyed fragment alive, and messages arriving after
     * the fragment is gone are dropped. what 1 only redraws the list; what 2 rebuilds the rows
     * from paymentsData into the existing approvalItems list and then redraws.
     */
    class ApprovalHandler : Handler() {
        var fragmentRef: WeakReference<ApprovalsFragment>? = null
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef?.get()
            if (fragment != null) {
                when (msg.what) {
                    1 -> fragment.approvalAdapter?.notifyDataSetChanged()
                    2 -> if (fragment.approvalItems != null) {
                        fragment.approvalItems!!.clear()
                        fragment.approvalItems!!.addAll(
                            fragment.buildApprovalRows()!!
                        )
                        if (fragment.approvalAdapter != null) {
                            fragment.approvalAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives swipe callbacks from SwipeTouchListener for row views whose tag is an ApprovalItem.
     * Selecting marks the row, stores it in the outer selectedItem and unselects the other rows;
     * deselecting does the reverse. Being an inner class, it writes selectedItem directly but
     * reaches clearOtherSelections through fragmentRef.
     */
    inner class ApprovalSelectionListener : SwipeTouchListener.SwipeCallback {
        var fragmentRef: WeakReference<ApprovalsFragment>? = null
        override fun select(target: View) {
            var approvalItem: ApprovalItem? = null
            if (target.tag != null) {
                if (target.tag is ApprovalItem) {
                    approvalItem = target.tag as ApprovalItem
                    val fragment = fragmentRef?.get()
                    // A second swipe on a row that is already selected returns here, so
                    // clearOtherSelections and its redraw run once per change.
                    if (approvalItem.isSelected) return
                    approvalItem.setSelected(true)
                    selectedItem = approvalItem
                    fragment?.clearOtherSelections(approvalItem)
                }
            }
        }

        override fun deselect(target: View) {
            var approvalItem: ApprovalItem? = null
            if (target.tag != null) {
                if (target.tag is ApprovalItem) {
                    approvalItem = target.tag as ApprovalItem
                    if (!approvalItem.isSelected) return
                    approvalItem.setSelected(false)
                    selectedItem = null
                    // Passing the row that was just deselected still unselects every other
                    // selected row, so after a deselect no row is left selected.
                    fragmentRef?.get()?.clearOtherSelections(approvalItem)
                }
            }
        }

        /**
         * Views without an ApprovalItem tag, such as views with no tag at all, cannot be swiped
         * into selection.
         */
        override fun isSelectable(target: View): Boolean {
            return if (target.tag != null) {
                target.tag is ApprovalItem
            } else false
        }
    }

    /**
     * Requests approvals only when onCreate did not already take paymentsData from the session
     * store, which it does whenever a list state was passed in or saved.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If configuration data hasn't be pulled yet, request it now
        if (paymentsData == null) {
            requestPaymentApprovals()
        }
    }

    override fun onAttach(host: Activity) {
        super.onAttach(host)
        try {
            callback = host as FingerprintCallback
        } catch (e: ClassCastException) {
        }
    }

    /**
     * On first creation it reads the selection, dateKey and list scroll state from the host
     * intent; on recreation it reads them from the bundle that onSaveInstanceState wrote, using
     * the same keys. A non-null list state makes paymentsData come from the session store, so
     * onActivityCreated skips the network request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val intent = hostIntent
            if (intent != null) {
                // The Parcelable extra is cast to ApprovalItem; a missing extra leaves
                // selectedItem null.
                selectedItem = intent.getParcelableExtra<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
                dateKey = intent.getStringExtra(Utils.getStringForId(R.string.date_key))
                listState = intent.getParcelableExtra("state")
            }
        } else {
            selectedItem = savedInstanceState.getParcelable<Parcelable>(Utils.getStringForId(R.string.target)) as ApprovalItem?
            dateKey = savedInstanceState.getString(Utils.getStringForId(R.string.date_key))
            listState = savedInstanceState.getParcelable("state")
        }

        // Share the current selection with the list builder
        ApprovalListState.selectedTarget = selectedItem

        // Recreate configuration object if a list state was passed along
        if (listState != null) {
            paymentsData = SessionManager.getDataStore().businessPaymentApprovalsDataContainer
        }
    }

    /**
     * Binds the list here only when paymentsData is already held; otherwise setupList runs later,
     * when the approvals reply is handled in handleNetworkMessage.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.approvals_list_layout, null)

        // Status header
        statusHeaderView = findViewByIdSafe(R.id.payment_approval_status_header)

        // If data is already available, set it
        if (paymentsData != null) {
            setupList()
        }

        return rootView
    }

    /**
     * Host activity was being pause...
     */
    override fun onPause() {
        super.onPause()
        // Paired with the register call in onResume, so the fragment is registered with Utils only
        // while it is resumed.
        Utils.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        Utils.getInstance().register(this)
        val item = selectedItem
        // A selection whose isReset flag is set triggers updateSelectedItem, which sends the
        // approve or decline request for that row.
        if (item != null && item.isReset) {
            updateSelectedItem(item)
        }
    }

    /**
     * Save current instance state of this fragment.
     *
     * @param save A bundle of values to be saved.
     */
    override fun onSaveInstanceState(save: Bundle) {
        super.onSaveInstanceState(save)
        save.putParcelable(Utils.getStringForId(R.string.target), selectedItem as Parcelable?)
        save.putString(Utils.getStringForId(R.string.date_key), dateKey)
        if (listView != null) {
            // The list's own state is captured only when the list exists. Otherwise the state
            // restored in onCreate is saved again unchanged, so it survives repeated recreation
            // before any data arrives.
            listState = listView!!.onSaveInstanceState()
        }
        save.putParcelable("state", listState)
    }

    /**
     * This method handles messages received as part of the data service response.
     *
     * Depending on the type of message, the user may be routed to another screen.
     *
     * @param message  The message received
     */
    override fun handleNetworkMessage(message: Message) {
        Utils.logError()
        // Dispatches on arg1. 2002 is split further by arg2 below. 2005 shuts services down and
        // restarts the app only while a session is active. Any other value resets state and is
        // passed to handleErrorMessage.
        when (message.arg1) {
            2002 -> {
                resetState(true)
                // This local is the row in the current approvalItems that matches the stored
                // selection through findMatchingItem, and it can be a different object from
                // this.selectedItem. Some branches read one and write the other.
                val selectedItem = findMatchingItem(this.selectedItem)
                when (message.arg2) {
                    // Reads the approve/decline container. On success the matched row is reset and
                    // the approvals list is requested again. Otherwise the OOB-enabled table
                    // decides what happens next. If no row matches, nothing is done.
                    2022 -> {
                        val cfgs = SessionManager.getDataStore().businessApprovalDeclineDataContainer
                        val oobCached = cfgs.isOobCached
                        val success = cfgs.isSuccess
                        if (null != selectedItem) {
                            if (success) {
                                selectedItem.reset()
                                requestPaymentApprovals()
                                return
                            }
                            val tp = selectedItem.type
                            val states = BusinessPaymentApprovalsDataContainer.ApprovalState.values()
                            val types = BusinessPaymentApprovalsDataContainer.AccountType.values()
                            var isTypedEnabled = false
                            // type indexes both the AccountType values and the per-type OOB table.
                            // A type past the last AccountType is logged and treated as not
                            // enabled; with three AccountType values, for example, type 3 would
                            // take this branch.
                            if (tp > types.size - 1) {
                                Utils.logError()
                            } else {
                                // idx picks the column from the ApprovalState ordinals, so the
                                // table is read as enabledAry[type][action]. For example,
                                // declining a template (type 1) reads
                                // enabledAry[1][DECLINE.ordinal]. A row with neither flag keeps
                                // idx at -1, and a missing table or missing type row also leaves
                                // isTypedEnabled false.
                                var idx = -1
                                if (selectedItem.isSelectedApprove) {
                                    idx = BusinessPaymentApprovalsDataContainer.ApprovalState.APPROVE.ordinal
                                } else if (selectedItem.isSelectedDecline) {
                                    idx = BusinessPaymentApprovalsDataContainer.ApprovalState.DECLINE.ordinal
                                } else {
                                    Utils.logError()
                                }
                                if (idx >= 0) {
                                    val enabledAry = paymentsData?.getOOBEnabledActionsAry()
                                    val typeAry = enabledAry?.get(tp)
                                    isTypedEnabled = if (typeAry != null) typeAry[idx] else false
                                }
                            }
                            // If the action is not enabled, error 2016 goes to handleErrorMessage.
                            // If it is enabled and an OOB result is cached, the request is
                            // submitted at once with a null VIP token. If it is enabled with no
                            // cached result, the code chooses fingerprint, token enforcement or
                            // destinations.
                            if (isTypedEnabled) {
                                if (!oobCached) {
                                    val ad: AlertDialog.Builder
                                    val handler: String? = PreferenceStore.getStringForKey("preferred_login_mode")
                                    val userCfgName = UserConfigurationDataContainer::class.java.name
                                    // Fingerprint confirmation is used only when the stored
                                    // preferred login mode is fingerprint_login and the user
                                    // configuration has touch ID authentication enabled; otherwise
                                    // the token path below is taken.
                                    if ("fingerprint_login" == handler && (SessionManager.getDataStore()
                                            .getDataContainer(userCfgName) as UserConfigurationDataContainer).isTouchIdAuthenticationEnabled
                                    ) {
                                        val fingerprintResult: FingerPrintState?
                                        if (!FingerprintAuthenticator.getInstance().isFingerprintEnrolled) {
                                            // With no enrolled fingerprint, the dialog is never
                                            // shown. The result goes straight to onResult as key
                                            // invalidated, which clears biometric data and
                                            // forwards a message to the host callback.
                                            fingerprintResult = FingerPrintState.AUTHENTICATION_KEY_INVALIDATED
                                            onResult(
                                                FingerprintResult(
                                                    null,
                                                    null,
                                                    null,
                                                    fingerprintResult,
                                                    null,
                                                    -1
                                                )
                                            )
                                            return
                                        } else {
                                            // Create dialog builder object
                                            ad = AlertDialog.Builder(activity)

                                            // Get the layout inflater
                                            val inflater = layoutInflater

                                            // Inflate fingerprint loading screen view and show dialog
                                            fingerprintView = inflater.inflate(R.layout.fingerprint_dialog, null)
                                            ad.setView(fingerprintView)
                                            // The title is built from the action and the item
                                            // type. For example, approving a template gives the
                                            // Approve string, a space, and the template string
                                            // lower-cased with Locale.ROOT, so the result does not
                                            // depend on the device language.
                                            val title = StringBuilder()
                                            val current = this.selectedItem
                                            if (null != current) {
                                                if (current.isSelectedApprove) {
                                                    title.append(Utils.getStringForId(R.string.Approve))
                                                } else if (current.isSelectedDecline) {
                                                    title.append(Utils.getStringForId(R.string.Decline))
                                                }
                                                val itemType: String? = when (current.type) {
                                                    0 -> Utils.getStringForId(R.string.payment)
                                                    1 -> Utils.getStringForId(R.string.template)
                                                    2 -> Utils.getStringForId(R.string.user)
                                                    else -> null
                                                }
                                                title.append(" " + itemType?.lowercase(Locale.ROOT))
                                            }
                                            ad.setTitle(title)
                                            ad.setPositiveButton(
                                                R.string.fingerprint_dialog_button_cancel, DialogClickListener(
                                                    this, 1
                                                )
                                            )
                                            fingerprintDialog = ad.create()
                                            // Back presses and outside touches cannot close the
                                            // dialog, so it closes only through its cancel button,
                                            // wired to DialogClickListener with code 1, or through
                                            // dismissFingerprintDialog called from onResult.
                                            fingerprintDialog!!.setCancelable(false)
                                            fingerprintDialog!!.setCanceledOnTouchOutside(false)
                                            fingerprintDialog!!.show()

                                            // Starts listening for Fingerprints
                                            FingerprintSettingsPresenter.getInstance()
                                                .startAuthentication(this, hostContext, this)
                                            // Returns while the scan runs; onResult receives the
                                            // outcome and, on success, submits through
                                            // submitWithFingerprint.
                                            return
                                        }
                                    } else {
                                        val tokenCfgName =
                                            UserConfigurationDataContainer::class.java.name
                                        val cfg = SessionManager.getDataStore()
                                            .getDataContainer(tokenCfgName) as UserConfigurationDataContainer
                                        // With VIP tokens enabled, the token enforcement reply
                                        // (2023) arrives first and then requests destinations;
                                        // without them, destinations are requested directly. In
                                        // both cases the destinations reply (1047) leads to the
                                        // OOB screen.
                                        if (cfg.isFiVipTokenEnabled) {
                                            // Check token enforcement before getting destinations.
                                            requestTokenEnforcement()
                                            return
                                        } else {
                                            val svcRequest = OOBDestinationsInfoObj()
                                            svcRequest.setFICustomerId(SessionManager.getDataStore().fiCustomerId)
                                            startRequest(svcRequest)
                                        }
                                    }
                                } else {
                                    // With a cached OOB result no further confirmation is asked
                                    // for; the request is sent again carrying the cached flag and
                                    // no token.
                                    submitWithVipToken(null)
                                    return
                                }
                            } else {
                                val errorMsg = Message()
                                errorMsg.arg1 = 2016
                                handleErrorMessage(errorMsg)
                                return
                            }
                        }
                    }
                    // paymentsData is replaced from the session store and the list is rebuilt.
                    // selectedItem was matched against approvalItems before setupList ran. If that
                    // row's action was submitted, a status such as the payment string, a space,
                    // the approved string and '!' is shown in the header, and the row's action and
                    // selection flags are cleared.
                    2021 -> {
                        paymentsData = SessionManager.getDataStore().businessPaymentApprovalsDataContainer
                        setupList()
                        if (selectedItem != null && selectedItem.isActionSubmitted) {
                            val builder = StringBuilder()
                            val itemType: String? = when (selectedItem.type) {
                                0 -> Utils.getStringForId(R.string.payment)
                                1 -> Utils.getStringForId(R.string.template)
                                2 -> Utils.getStringForId(R.string.user)
                                else -> null
                            }

                            // Prepend the text with the resource
                            builder.append(itemType ?: "")

                            // Append text depending on action
                            if (selectedItem.isSelectedApprove) {
                                builder.append(" " + Utils.getStringForId(R.string.approved) + '!')
                                selectedItem.isSelectedApprove = false
                            } else if (selectedItem.isSelectedDecline) {
                                builder.append(" " + Utils.getStringForId(R.string.declined) + '!')
                                selectedItem.isSelectedDecline = false
                            } else {
                                // A submitted row with neither action flag leaves the status
                                // header untouched.
                                return
                            }
                            selectedItem.setSelected(false)

                            // Uncheck the other items
                            clearOtherSelections(selectedItem)
                            val status: TextView = findViewByIdSafe(R.id.payment_approval_text) as TextView
                            status.text = builder.toString()

                            // Show status response
                            ApprovalsVisibilityTimer(this@ApprovalsFragment).start()
                        }
                    }
                    2023 -> {
                        if (selectedItem != null) {
                            // This is the token enforcement reply. The flag is recorded on the
                            // row and on the stored selection, and destinations are always
                            // requested next; the 1047 branch checks the flag.
                            val cfg = SessionManager.getDataStore().tokenEnforcementDataContainer
                            selectedItem.setIsTokenEnforced(cfg.isTokenEnforced)
                            this.selectedItem?.setIsTokenEnforced(cfg.isTokenEnforced)

                            // Need to get destinations data
                            val dstRequest = OOBDestinationsInfoObj()
                            dstRequest.setFICustomerId(SessionManager.getDataStore().fiCustomerId)
                            startRequest(dstRequest)
                        }
                    }
                    // If the stored selection requires a token but the destinations carry no VIP
                    // token, a token setup error is shown. Otherwise the OOB activity is started
                    // with the auth id, the matched row and the decline container's guid. It is
                    // started from the host activity with request code 2, so its result goes to
                    // that activity.
                    1047 -> {
                        val destinations = SessionManager.getDataStore()
                            .getDataContainer(OOBDestinationDataContainer::class.java.name) as OOBDestinationDataContainer
                        val current = this.selectedItem
                        if (current != null && current.isTokenEnforced && destinations.getVIPToken() == null) {
                            showErrorMessage(
                                R.string.AlertMessage_TokenSetup_Required,
                                R.string.AlertTitle_TokenSetup_Required
                            )
                        } else if (null != selectedItem) {
                            val cfgs = SessionManager.getDataStore().businessApprovalDeclineDataContainer
                            // OOB SCREEN
                            val oobIntent = Intent(hostContext, ApprovalOOBActivity::class.java)
                            oobIntent.putExtra(Utils.getStringForId(R.string.auth_id), SessionManager.getDataStore().authId)
                            oobIntent.putExtra(Utils.getStringForId(R.string.target), selectedItem as Parcelable)
                            oobIntent.putExtra(
                                Utils.getStringForId(R.string.approval_oob_trnx_id_key),
                                cfgs.guid
                            )
                            requireActivity().startActivityForResult(
                                oobIntent,
                                2
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            2005 -> {
                shutdownServices()

                // Logout and restart app.
                if (BaseFragment.isSessionActive()) {
                    restartApp()
                }
            }
            else -> {
                resetState(true)
                handleErrorMessage(message)
            }
        }
    }

    /**
     * Handle specific error messages coming from the back end
     * before calling the super class method.
     *
     * @param msg  Message object containing error details
     */
    override fun handleErrorMessage(msg: Message) {
        // 2003 and 2006 show the self-approval and self-decline messages under one title. 2009
        // picks approve or decline wording from the matched row and adds an OK button wired to
        // DialogActionClickListener2 with code 0. 2004 with arg2 2022 maps two backend error codes
        // to specific alerts. Everything else, including the 2016 raised in handleNetworkMessage,
        // reaches the base class.
        when (msg.arg1) {
            2003 -> {
                val message: String = Utils.getStringForId(R.string.self_approval_disabled_message)
                showError(R.string.self_approval_disabled_title, message)
            }
            2006 -> {
                val message: String = Utils.getStringForId(R.string.self_decline_disabled_message)
                showError(R.string.self_approval_disabled_title, message)
            }
            2009 -> {
                val builder = AlertDialog.Builder(activity)
                val comp = findMatchingItem(selectedItem)
                // With no matching row, or a row not marked approve, the decline wording is used.
                val res =
                    if (null != comp && comp.isSelectedApprove) R.string.transaction_approval_company_decline_error_message else R.string.transaction_decline_company_decline_error_message

                builder.setMessage(Utils.getStringForId(res))

                builder.setTitle(Utils.getStringForId(R.string.self_approval_disabled_title)).setPositiveButton(
                    R.string.OK,
                    DialogActionClickListener2(
                        this,
                        0
                    )
                )
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
            2004 -> {
                if (msg.arg2 == 2022) {
                    val cfgs = SessionManager.getDataStore().businessApprovalDeclineDataContainer
                    val code = cfgs.errorCode

                    // Check for a specific error code and display messaging accordingly.
                    if ("PAYMENTS-APP007" == code) {
                        showErrorMessage(
                            R.string.AlertMessage_Payment_Past_Due,
                            R.string.AlertTitle_Request_Failed
                        )
                        return
                    }
                    if ("PAYMENTS-APP008" == code) {
                        showErrorMessage(
                            R.string.AlertMessage_Invalid_Deliver_Date,
                            R.string.AlertTitle_Request_Failed
                        )
                        return
                    }
                }
                super.handleErrorMessage(msg)
            }
            else -> super.handleErrorMessage(msg)
        }
    }

    /**
     * Handles fingerprint scan outcomes. On success it closes the dialog, opens the vault with the
     * crypto object and the stored biometric UUID, and submits only when the stored consumer key
     * and alternate credentials are both non-empty; otherwise nothing is submitted. Help, failure
     * and error texts are written into the dialog, which stays open.
     */
    override fun onResult(result: FingerprintResult) {
        when (result.state) {
            FingerPrintState.AUTHENTICATION_COMPLETED_WITHOUT_ERROR -> {
                dismissFingerprintDialog()
                val securityCache = SecureStorageManager.getStorage(VaultSecureStorage::class.java)
                val password: String? = PreferenceStore.getStringForKey(PreferenceKeys.getSPBiometricUUID())
                if (!TextUtils.isEmpty(password)) {
                    if (securityCache.openVault(result.cryptoObject, password)) {
                        val consumerKey: String? = securityCache.read(PreferenceKeys.getSPConsumerKey())
                        val alternateCredential: String? = securityCache.read(PreferenceKeys.getSPAlternateCredentials())
                        if (null != consumerKey && consumerKey.length > 0 && null != alternateCredential && alternateCredential.length > 0) submitWithFingerprint(
                            "ANDROID_FINGERPRINT", consumerKey, alternateCredential
                        )
                    }
                }
            }
            FingerPrintState.AUTHENTICATION_CANCELED -> dismissFingerprintDialog()
            FingerPrintState.AUTHENTICATION_COMPLETED_WITH_ERRORS -> {
                // 7: too many attempts, 5: canceled
                val errorCode = result.errorCode
                // Code 7 stops the scan, records the code and shows the too-many-attempts text;
                // code 5 leaves the message as it was.
                if (errorCode == 7) {
                    fingerprintErrorCode = 7
                    FingerprintSettingsPresenter.cancelAuthentication()
                    setFingerprintMessage(Utils.getStringForId(R.string.fingerprint_too_many_attempts))
                } else if (errorCode != 5) {
                    setFingerprintMessage(result.statusMessage)
                }
            }
            FingerPrintState.AUTHENTICATION_HELP -> setFingerprintMessage(result.statusMessage)
            FingerPrintState.AUTHENTICATION_FAILED ->
                setFingerprintMessage(Utils.getStringForId(R.string.fingerprint_authentication_failure))
            // Clears stored biometric data, picks a message by whether any fingerprint is still
            // enrolled, closes the dialog and forwards the result to the host. When reached from
            // handleNetworkMessage because nothing is enrolled, this check picks the none-enrolled
            // message.
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                FingerprintSettingsPresenter.clearBiometricData()
                if (FingerprintAuthenticator.getInstance().isFingerprintEnrolled) {
                    result.statusMessage =
                        Utils.getStringForId(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    result.statusMessage =
                        Utils.getStringForId(R.string.fingerprint_authentication_key_invalidated_none)
                }
                dismissFingerprintDialog()
                callback!!.onFingerprintStatus(result)
            }
            FingerPrintState.FINGERPRINT_ENROLL -> {
                // Dismiss the dialog
                dismissFingerprintDialog()

                // Scan for a fingerprint
                startForResultWithCaller(9002)
            }
            else -> {
            }
        }
    }

    private fun updateSelectedItem(item: ApprovalItem) {
        // The approve and decline flags are copied from item only when set(item) accepts it; the
        // request for selectedItem is sent whether or not they were copied.
        if (null != selectedItem && selectedItem!!.set(item)) {
            selectedItem!!.isSelectedApprove = item.isSelectedApprove
            selectedItem!!.isSelectedDecline = item.isSelectedDecline
        }
        submitDeclineOrApprove(selectedItem)
    }

    private fun dismissFingerprintDialog() {
        if (null != fingerprintDialog && fingerprintDialog!!.isShowing) {
            fingerprintDialog!!.dismiss()
        }
    }

    /**
     * Walks approvalItems in order and stops at the first row whose set(target) returns true.
     * Returns null for a null target, when there is no list or when no row matches.
     */
    fun findMatchingItem(target: ApprovalItem?): ApprovalItem? {
        var current: ApprovalItem? = null
        var match = false
        var approvals: ArrayList<ApprovalItem>? = null
        if (null != target) {
            approvals = approvalItems
            if (null != approvals) {
                val iter: Iterator<ApprovalItem> = approvals.iterator()
                while (!match && iter.hasNext()) {
                    current = iter.next()
                    if (current?.set(target) == true) match = true
                }
            }
        }
        // current holds the last row checked, so the match flag is what keeps the final row from
        // being returned when nothing matched.
        return if (match) current else null
    }

    /**
     * Turns paymentsData into rows in a fixed order, payments then templates then users, and
     * records section sizes in ApprovalListState. It returns null when there is no data or no
     * payments array, even if templates or users exist, while an empty list means data with
     * nothing to approve. When a selection is held, the row whose approvalItemId equals the
     * selection's id, case-sensitively, is built from the selection's own target and takes over
     * its flags, so the user's choice survives a rebuild.
     */
    private fun buildApprovalRows(): ArrayList<ApprovalItem>? {
        // Return value
        var rows: ArrayList<ApprovalItem>? = null

        // Get a reference to configuration data.
        val cfg = paymentsData

        // Check for existence of the configuration data.
        if (cfg != null) {
            // Get the object arrays from the data configuration object.
            val paymentsAry = cfg.payments
            val templatesAry = cfg.templates
            val usersAry = cfg.users

            // Process payments
            if (paymentsAry != null) {
                // Total the length of the array
                val length = paymentsAry.size + (templatesAry?.size
                    ?: 0) + (usersAry?.size ?: 0)

                // Instantiate and initialize return data object
                rows = ArrayList(length)

                // Record section sizes
                ApprovalListState.paymentCount = paymentsAry.size
                var updateSelection = false

                // Get a reference to the current selection
                val current = ApprovalListState.selectedTarget
                // Any type other than 0, 1 or 2, or no selection at all, leaves updateSelection
                // false, so every row is built from the fresh data.
                if (current != null) {
                    when (current.type) {
                        0, 1, 2 -> updateSelection =
                            true
                    }
                }

                // Process payments
                if (updateSelection) {
                    for (payment: Payment in paymentsAry) {
                        if (payment.approvalItemId.equals(
                                ApprovalListState.selectedTarget?.id, false
                            )
                        ) {
                            val newPayment: Any? = ApprovalListState.selectedTarget?.target
                            // The selection's target is cast to Payment, and the row is built from
                            // that stored object rather than from the freshly received payment;
                            // templates and users below follow the same pattern.
                            val paymentRow = ApprovalRowPayment(newPayment as Payment)
                            val selected = ApprovalListState.selectedTarget
                            if (selected != null) {
                                paymentRow.mIsReset = selected.isReset
                                paymentRow.mIsSelected = selected.isSelected
                                paymentRow.mIsSelectedApprove = selected.isSelectedApprove
                                paymentRow.mIsSelectedDecline = selected.isSelectedDecline
                                paymentRow.mIsTokenEnforced = selected.isTokenEnforced
                            }
                            rows.add(paymentRow)
                        } else {
                            rows.add(ApprovalRowPayment(payment))
                        }
                    }
                } else {
                    for (payment: Payment in paymentsAry) {
                        rows.add(ApprovalRowPayment(payment))
                    }
                }

                // Process templates
                if (templatesAry != null) {
                    // Set only when templates exist, so an earlier count stays in
                    // ApprovalListState when this array is null; userCount below behaves the same
                    // way.
                    ApprovalListState.templateCount = templatesAry.size
                    if (updateSelection) {
                        for (template: Template in templatesAry) {
                            if (template.approvalItemId.equals(
                                    ApprovalListState.selectedTarget?.id, false
                                )
                            ) {
                                val newTemplate: Any? = ApprovalListState.selectedTarget?.target
                                val templateRow = ApprovalRowTemplate(newTemplate as Template)
                                val selected = ApprovalListState.selectedTarget
                                if (selected != null) {
                                    templateRow.mIsReset = selected.isReset
                                    templateRow.mIsSelected = selected.isSelected
                                    templateRow.mIsSelectedApprove = selected.isSelectedApprove
                                    templateRow.mIsSelectedDecline = selected.isSelectedDecline
                                    templateRow.mIsTokenEnforced = selected.isTokenEnforced
                                }
                                rows.add(templateRow)
                            } else {
                                rows.add(ApprovalRowTemplate(template))
                            }
                        }
                    } else {
                        for (template: Template in templatesAry) {
                            rows.add(ApprovalRowTemplate(template))
                        }
                    }
                }

                // Process users
                if (usersAry != null) {
                    ApprovalListState.userCount = usersAry.size
                    if (updateSelection) {
                        for (user: User in usersAry) {
                            if (user.approvalItemId.equals(
                                    ApprovalListState.selectedTarget?.id, false
                                )
                            ) {
                                val newUser: Any? = ApprovalListState.selectedTarget?.target
                                val userRow = ApprovalRowUser(newUser as User)
                                val selected = ApprovalListState.selectedTarget
                                if (selected != null) {
                                    userRow.mIsReset = selected.isReset
                                    userRow.mIsSelected = selected.isSelected
                                    userRow.mIsSelectedApprove = selected.isSelectedApprove
                                    userRow.mIsSelectedDecline = selected.isSelectedDecline
                                    userRow.mIsTokenEnforced = selected.isTokenEnforced
                                }
                                rows.add(userRow)
                            } else {
                                rows.add(ApprovalRowUser(user))
                            }
                        }
                    } else {
                        for (user: User in usersAry) {
                            rows.add(ApprovalRowUser(user))
                        }
                    }
                }
            }
        }
        return rows
    }

    /**
     * Replaces approvalItems with freshly built rows. Null rows or an empty list lead to the empty
     * state. Otherwise it creates the handler, binds an adapter over the same list, restores the
     * saved scroll position and attaches tap and swipe listeners. success stays null when the rows
     * are null, which sends control to the empty state at the end.
     */
    private fun setupList() {
        val approvals = buildApprovalRows()
        approvalItems = approvals
        var success: Any? = null
        if (approvals != null) {
            if (approvals.size == 0) {
                showEmptyState()
                success = true
            } else {
                // Initialize handler
                approvalHandler = ApprovalHandler()
                // approvalHandler exists only after a non-empty list has been set up. Until then,
                // clearOtherSelections posts no redraw.
                approvalHandler!!.fragmentRef = WeakReference(this)

                // Get a reference to the account list object
                listView = findViewByIdSafe(R.id.approval_list) as ListView?

                // Create custom adapter using the ArrayList<ApprovalItem>
                approvalAdapter = ApprovalListAdapter(hostContext, R.layout.approval_title_layout, approvals)
                listView!!.adapter = approvalAdapter

                // Restore list state
                if (listView != null && listState != null) listView!!.onRestoreInstanceState(
                    listState
                )
                listView!!.onItemClickListener = ApprovalItemClickListener(this)

                // Set listener
                selectionListener = ApprovalSelectionListener()
                selectionListener!!.fragmentRef = WeakReference(this)

                // Set swipe touch listener on the approval list view
                success = if (listView != null) {
                    listView!!.setOnTouchListener(
                        SwipeTouchListener(
                            listView,
                            selectionListener
                        )
                    )
                    true
                } else null
            }
        }
        if (success == null) showEmptyState()
    }

    /**
     * Hides the list and shows the empty layout with only its second line visible.
     * buildApprovalRows is called again to choose the text: null data gives the error message and
     * an empty list gives the plain no-approvals message. That call also rewrites the section
     * counts in ApprovalListState.
     */
    private fun showEmptyState() {
        // Local cache
        val view = listView

        // Hide the list view
        if (view != null) {
            view.visibility = View.GONE
        }

        // Get a container reference
        val container: View? = findViewByIdSafe(R.id.no_approval_layout) as View?

        // Get a reference to the text views
        if (container != null) {
            val line1 =
                container.findViewById<View>(R.id.no_data_line_1) as TextView
            val line2 =
                container.findViewById<View>(R.id.no_data_line_2) as TextView

            // Set the text depending upon the state of the data
            line2.text = Utils.getStringForId(
                if (buildApprovalRows() == null) R.string.no_approval_error else R.string.no_approval
            )

            // Make container visible
            container.visibility = View.VISIBLE

            // Hide part of the main text
            line1.visibility = View.GONE
        }
    }

    /**
     * Unselects every row except selected, compared with equals, and then posts a redraw through
     * approvalHandler.
     */
    private fun clearOtherSelections(selected: ApprovalItem?) {
        if (null != approvalItems) {
            for (item in approvalItems!!) {
                // Rows are compared with equals, so a different object equal to selected also
                // stays selected.
                if (item.isSelected && item != selected) item.setSelected(false)
            }

            // Make other rows visible
            approvalHandler?.sendEmptyMessage(1)
        }
    }

    /**
     * Sends the token enforcement request for the converted FI id and the company id. With no
     * company id nothing is sent, so neither the 2023 reply nor the destinations request that
     * follows it occurs.
     */
    private fun requestTokenEnforcement() {
        val fiId = Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid))
        val companyId = SessionManager.getDataStore().companyDataContainer.companyId
        if (companyId != null) {
            val request = TokenEnforcementInfoObj(fiId, companyId)
            Utils.logError()
            startRequest(request)
        }
    }

    /**
     * Called from onActivityCreated and after a successful approve or decline. It sends the
     * converted FI id and the session auth id.
     */
    fun requestPaymentApprovals() {
        val authId = SessionManager.getDataStore().authId
        val acctDetailsInfoObj: AccountDetailsInfoObj = BusinessPaymentApprovalsInfoObj()
        acctDetailsInfoObj.setFIID(Utils.convertFIIDfromDIFormat(Utils.getStringForId(R.string.fiid)))
        acctDetailsInfoObj.setAuthId(authId)
        Utils.logError()
        startRequest(acctDetailsInfoObj)
    }

    /**
     * The channel is UNDEFINED when the approval_channel_enabled resource is true; otherwise, or
     * when the lookup throws, it stays empty. A missing row, id or action becomes an empty string.
     * Unlike the other two submit methods, it sets no OOB cache flag and no credentials.
     */
    fun submitDeclineOrApprove(selectedItem: ApprovalItem?) {
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = SessionManager.getDataStore().authId
        val itemId = selectedItem?.id ?: ""
        var action = getActionValue(selectedItem)
        if (action == null) action = ""
        val approvalType = getApprovalName(selectedItem)
        var channel = ""
        try {
            if (Utils.getBooleanResource(R.bool.approval_channel_enabled)) channel =
                "UNDEFINED"
        } catch (ex: Throwable) {
        }
        val date = dateKey
        val svcInfoObj =
            BusinessApprovalDeclineInfoObj(fiid, authId, itemId, action, approvalType, channel, date)
        startRequest(svcInfoObj)
    }

    /**
     * Builds the same request for selectedItem with channel VIPTOKEN, the given token (null when
     * called for a cached OOB result) and the cached-OOB flag copied from the approve/decline
     * container.
     */
    fun submitWithVipToken(vipToken: String?) {
        val selectedItem = selectedItem
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = SessionManager.getDataStore().authId
        val itemId = selectedItem?.id ?: ""
        var action = getActionValue(selectedItem)
        if (action == null) action = ""
        val approvalType = getApprovalName(selectedItem)
        var channel = ""
        try {
            if (Utils.getBooleanResource(R.bool.approval_channel_enabled)) channel =
                "VIPTOKEN"
        } catch (ex: Throwable) {
        }
        val date = dateKey
        val request =
            BusinessApprovalDeclineInfoObj(fiid, authId, itemId, action, approvalType, channel, date)
        request.vIPToken = vipToken
        val cfgs = SessionManager.getDataStore().businessApprovalDeclineDataContainer
        request.isOOBCached = cfgs.isOobCached
        startRequest(request)
    }

    /**
     * Used after a successful fingerprint scan. The channel is the mode passed in,
     * ANDROID_FINGERPRINT from onResult, and the request also carries the vault's consumer key,
     * the alternate credentials and the cached-OOB flag.
     */
    fun submitWithFingerprint(
        tokenEnforcementMode: String, consumerKey: String, alternateCredential: String
    ) {
        val selectedItem = selectedItem
        val fiid = Utils.getStringForId(R.string.fiid)
        val authId = SessionManager.getDataStore().authId
        val itemId = selectedItem?.id ?: ""
        var action = getActionValue(selectedItem)
        if (action == null) action = ""
        val approvalType = getApprovalName(selectedItem)
        var channel = ""
        try {
            if (Utils.getBooleanResource(R.bool.approval_channel_enabled)) channel =
                tokenEnforcementMode
        } catch (ex: Throwable) {
        }
        val date = dateKey
        val request =
            BusinessApprovalDeclineInfoObj(fiid, authId, itemId, action, approvalType, channel, date)
        request.consumerKey = consumerKey
        request.alternateCredentials = alternateCredential
        val cfgs = SessionManager.getDataStore().businessApprovalDeclineDataContainer
        request.isOOBCached = cfgs.isOobCached
        startRequest(request)
    }

    /**
     * fingerprintView must already have been inflated by the fingerprint branch of
     * handleNetworkMessage.
     */
    fun setFingerprintMessage(message: String?) {
        val messageView: TextView = fingerprintView!!.findViewById<View>(R.id.fingerprint_message) as TextView
        messageView.text = message
    }

    companion object {
        const val NONE = 0
        /**
         * A template (type 1) is named by its templateType upper-cased with Locale.ROOT, so
         * recurring becomes RECURRING; other types use approvalType as is. A null item or a null
         * name gives an empty string.
         */
        private fun getApprovalName(item: ApprovalItem?): String {
            if (null != item) {
                if (1 == item.type) {
                    val name: String? = item.templateType
                    if (null != name) {
                        return name.uppercase(Locale.ROOT)
                    }
                } else {
                    val output: String? = item.approvalType
                    if (null != output) {
                        return output
                    }
                }
            }
            return ""
        }

        /**
         * Approve maps to APPROVED.value and decline to REJECTED.value, with approve winning if
         * both flags are set. A row with neither flag gives an empty string; a null row gives
         * null, which the callers turn into an empty string.
         */
        private fun getActionValue(selectedApproval: ApprovalItem?): String? {
            var result: String? = null
            if (null != selectedApproval) {
                result = if (selectedApproval.isSelectedApprove) {
                    ApprovalActionTypeEnum.APPROVED.value
                } else if (selectedApproval.isSelectedDecline) {
                    ApprovalActionTypeEnum.REJECTED.value
                } else {
                    ""
                }
            }
            return result
        }
    }
}
