/*
 * Lets the user pick how to verify an approval: by text, by call, with a security code, or by
 * fingerprint. On first creation it requests the destinations, tracked as request 1047. When
 * onRefresh2 reports that request, rows are built from the OOBDestinationDataContainer in the
 * session data store. Tapping text or call fills the init request and sends it. When that request
 * completes, an OOBStartPollingEvent is sent. Errors on either request become bus events instead
 * of the base error dialog. Events go out only while the fragment is resumed; otherwise they wait
 * in SerializableHolder.value until onResume.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.approvals.ApprovalItem
import app.common.PreferenceStore
import events.CantAccessEvent
import app.fingerprint.FingerprintAuthenticator
import app.fingerprint.FingerprintResult
import app.fingerprint.FingerprintSettingsPresenter
import listeners.DialogClickListener
import app.listeners.SerializableHolder
import app.p2p.screens.BaseFragment
import app.security.vault.SecureStorageManager
import app.security.vault.VaultSecureStorage
import app.bridge.util.SecurityHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.activities.SecurityCodeActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent
import com.banking.bankinglibrary.events.OOBRequestErrorEvent
import com.banking.bankinglibrary.events.OOBStartPollingEvent
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.utils.Utils
import session.SessionManager
import prefs.PreferenceKeys
import tracking.AnalyticsTracker
import java.io.Serializable
import java.util.Locale

/**
 * Registers itself as the fingerprint ResultListener, so each scan outcome arrives in onResult.
 */
class ApprovalOOBInitiateFragment : BaseFragment(), FingerprintSettingsPresenter.ResultListener {

    /**
     * -1 means no fingerprint error has been recorded; onResult only ever stores 7 here.
     */
    private var fingerprintErrorCode: Int = -1 // default negative number

    /**
     * Names the request in flight so the base callbacks can route its outcome: 1047 for
     * destinations, -1 for none. Handlers reset it to -1, so a later callback does not act on a
     * request twice.
     */
    private var currentRequestId = -1

    // The unique id that identifies the authentication request
    private var authId: String? = null
    /**
     * Layout of the fingerprint dialog; showFingerprintMessage dereferences it, so messages can be
     * shown only after onClick has built the dialog.
     */
    private var dialogView: View? = null
    private var dialog: AlertDialog? = null
    /**
     * Request code used to relaunch the scan when onResult reports a retry.
     */
    private val scanFingerprintRequestCode = 9002

    // the user selected either send me a text or call me and now we send the request
    private var initRequest: InitOOBwithDestInfoObj? = null

    // The ending task that needs to be executed
    private var approvalItem: ApprovalItem? = null
    /**
     * selectedDestination comes from the saved idType; selectedContact is the ContactInfo taken
     * from the tapped button's tag.
     */
    private var selectedDestination: String? = null
    private var selectedContact: ContactInfo? = null

    // is the fragment active
    private var isResumed = false

    // true if the user was not found (404) while fetching the destinations
    private var userNotFound = false


    /**
     * Returning false suppresses the base error dialog for the two OOB requests and sends an event
     * instead. For 1047, userNotFound (set by handleErrorMessage on a 404) turns the error into
     * OOBNoDestinationsEvent.
     */
    override fun canShowErrorDialog(): Boolean {
        return when (currentRequestId) {
            // get OOB destinations request
            1047 -> {
                Utils.logError()
                if (!userNotFound)
                    sendOrQueueEvent(OOBRequestErrorEvent(currentRequestId))
                else
                    sendOrQueueEvent(OOBNoDestinationsEvent())

                // Clearing the id keeps a later callback from being treated as this request again.
                currentRequestId = -1
                false
            }
            // init OOB request
            1048 -> {
                Utils.logError()
                sendOrQueueEvent(OOBRequestErrorEvent(currentRequestId))
                currentRequestId = -1
                false
            }
            else -> true
        }
    }


    /**
     * Handles completion of the request in currentRequestId: destinations lead to the channel
     * listing, and the init request leads to polling on the chosen contact.
     */
    override fun onRefresh2() {
        when (currentRequestId) {
            1047 -> {
                currentRequestId = -1
                val destinationDataContainer = destinationContainer
                // A VIP-enabled approval with no VIP token has no usable channel, so the host
                // activity finishes with result code 5000.
                if (approvalItem != null && approvalItem!!.isVipEnabled && destinationDataContainer.vipToken == null) {
                    requireActivity().setResult(5000)
                    requireActivity().finish()
                } else
                    setupChannelListing()
            }
            1048 -> {
                currentRequestId = -1
                // With no contact selected, no polling event is sent.
                selectedContact?.also {
                    sendOrQueueEvent(OOBStartPollingEvent(it))
                }
            }
        }
    }

    /**
     * Routes each fingerprint state. Only a successful scan that opens the vault and finds both
     * stored values ends the activity with RESULT_OK.
     */
    override fun onResult(result: FingerprintResult) {
        val fingerPrintState = result.state
        when (fingerPrintState) {
            FingerPrintState.AUTHENTICATION_SUCCEEDED -> {
                dismissFingerprintDialog()

                // the vault is opened with the crypto object of the scan and the stored biometric uuid
                val vaultSecureStorage = SecureStorageManager.getStorage(VaultSecureStorage::class.java) as VaultSecureStorage
                val uuid: String = PreferenceStore.getStringForKey(PreferenceKeys.getSPBiometricUUID())
                // The vault opens only if a biometric uuid is stored and openVault accepts the
                // scan payload with it. Otherwise the dialog is already gone and nothing else
                // happens.
                if (!TextUtils.isEmpty(uuid) && vaultSecureStorage.openVault(result.payload, uuid)) {
                    val key: String = vaultSecureStorage.read(PreferenceKeys.getFingerPrintKey())
                    val alternate: String = vaultSecureStorage.read(PreferenceKeys.getFingerPrintAlternateCredential())

                    // If either stored value is empty, the activity stays open and no result is
                    // set.
                    if (key.length > 0 && alternate.length > 0) {
                        // send the key and alternate credential back to mfa
                        val intent = Intent()
                        // The channel extra is 0 for this biometric path; the other two extras
                        // carry the vault values.
                        intent.putExtra(Utils.getStringResource(R.string.mfa_bio_channel), 0)
                        intent.putExtra(Utils.getStringResource(R.string.di_oob_consumerkey), key)
                        intent.putExtra(Utils.getStringResource(R.string.di_oob_altcredentials), alternate)
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }

            FingerPrintState.AUTHENTICATION_FAILED ->
                dismissFingerprintDialog()

            FingerPrintState.AUTHENTICATION_HELP -> {
                if (result.errorCode == 7) {
                    // error code 7 is too many attempts: cancel the authentication
                    fingerprintErrorCode = 7
                    FingerprintSettingsPresenter.cancelAuthentication()
                    val errorBannerMessage: String = Utils.getStringResource(R.string.fingerprint_too_many_attempts)

                    showFingerprintMessage(errorBannerMessage)
                } else if (result.errorCode != 5) // 5 = cancelled, no message is shown
                    showFingerprintMessage(result.statusMessage)
            }
            FingerPrintState.AUTHENTICATION_STATUS -> {
                showFingerprintMessage(result.statusMessage)
            }
            FingerPrintState.AUTHENTICATION_FAILURE ->
                showFingerprintMessage(Utils.getStringResource(R.string.fingerprint_authentication_failure))

            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                // Stored biometric data is cleared before the message is chosen. Only the device's
                // enrollment state decides which text goes into result.statusMessage.
                FingerprintSettingsPresenter.clearBiometricData()
                //Set text description according to scenario
                if (FingerprintAuthenticator.getInstance().isFingerprintEnrolled()) {
                    //User has a fingerprint on the device but it has different set
                    result.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    //Fingerprints were deleted from the device
                    result.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }

                dismissFingerprintDialog()
            }
            FingerPrintState.AUTHENTICATION_RETRY -> {
                dismissFingerprintDialog()
                // Relaunches the scan with request code 9002 after the dialog is closed.
                startForResultWithCaller(scanFingerprintRequestCode)
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    private fun dismissFingerprintDialog() {
        if (dialog != null && dialog!!.isShowing)
            dialog!!.dismiss()
    }

    /**
     * For the destinations request, looks up the error record by arg2 in the session data store. A
     * 404 marks userNotFound, which canShowErrorDialog reads, before the base handling runs.
     */
    override fun handleErrorMessage(errorMsg: Message) {
        errorMsg.toString()
        Utils.logError()

        if (currentRequestId == 1047) {
            val error: ErrorDataContainer = SessionManager.getDataStore().getErrorData(errorMsg.arg2)
            //this would be the 404 error for user not found.
            if (404 == error.httpStatusCode) {
                error.statusMessage
                error.httpStatusCode
                Utils.logError()
                // user not found
                userNotFound = true
            }
        }
        super.handleErrorMessage(errorMsg)
    }

    /**
     * Saves everything the flow needs after recreation: the contact, request id, 404 flag, queued
     * event, authId and approval item.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedContact != null)
            // The contact's idType comes back as selectedDestination, and the contact itself
            // as selectedContact, so polling still starts when the init request succeeds.
            outState.putString(KEY_SELECTED_DESTINATION, selectedContact!!.idType)
        outState.putSerializable(KEY_SELECTED_CONTACT, selectedContact)

        outState.putInt(key_current_request_id, currentRequestId)
        outState.putBoolean(key_user_not_found, userNotFound)
        // An event queued while paused survives recreation and is delivered in the next onResume.
        outState.putSerializable(key_unsent_event, SerializableHolder.value)
        outState.putString(Utils.getStringResource(R.string.auth_id), authId)
        outState.putParcelable(Utils.getStringResource(R.string.target), approvalItem as Parcelable?)
    }

    /**
     * Runs after onCreateView, so values restored here override that method's resets of
     * selectedDestination and userNotFound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            selectedDestination = savedInstanceState.getString(KEY_SELECTED_DESTINATION)
            selectedContact = savedInstanceState.getSerializable(KEY_SELECTED_CONTACT) as ContactInfo?
            userNotFound = savedInstanceState.getBoolean(key_user_not_found)
            currentRequestId = savedInstanceState.getInt(key_current_request_id,-1)
            // A saved event is restored only if the holder is empty, so an event queued in memory
            // is kept over the saved one.
            if (SerializableHolder.value == null)
                SerializableHolder.value = savedInstanceState.getSerializable(key_unsent_event)
            // The new view lists the channels again once the destinations are loaded.
            if (currentRequestId != 1047 && !destinationContainer.displayNumberList.isNullOrEmpty())
                setupChannelListing()
        } else {
            // A fresh start drops any event left from an earlier screen, marks 1047 as in flight
            // and requests destinations for the session's customer id.
            SerializableHolder.value = null
            currentRequestId = 1047
            startRequest(OOBDestinationsInfoObj().apply { setFICustomerId(SessionManager.getDataStore().fiCustomerId) })
        }
    }

    /**
     * On first creation, authId and approvalItem come from the host intent; after recreation they
     * come from the bundle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (savedInstanceState == null) {
            val intent = hostIntent
            authId = intent.getStringExtra(Utils.getStringResource(R.string.auth_id))
            approvalItem = intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?

        } else {
            authId = savedInstanceState.getString(Utils.getStringResource(R.string.auth_id))
            approvalItem = savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalItem?
        }
        // The init request is rebuilt on every view creation with the transaction id from the host
        // intent; contact fields are filled later by initiateWithContact.
        initRequest = InitOOBHighRiskInfoObj().apply { trnxId = hostIntent.getStringExtra(Utils.getStringResource(R.string.approval_oob_trnx_id_key)) }
        selectedDestination = null
        userNotFound = false

        // Inflated without a parent; the layout holds number_row_layout, which setupChannelListing
        // fills.
        rootView = prepareInflater(inflater).inflate(R.layout.initoob_text_me_call_me_layout, null)
        return rootView
    }


    /**
     * Once unregistered and marked not resumed, sendOrQueueEvent queues events instead of posting
     * them.
     */
    override fun onPause() {
        Utils.getInstance().unregister(this)
        isResumed = false
        super.onPause()
    }

    override fun onResume() {

        Utils.getInstance().register(this)
        isResumed = true
        // Delivers any event queued while paused; a null holder is ignored by sendOrQueueEvent.
        sendOrQueueEvent(SerializableHolder.value)
        super.onResume()
    }

    /**
     * Read from the session data store on every access, so each caller sees the latest
     * destinations.
     */
    private val destinationContainer: OOBDestinationDataContainer
        get() {
            val dataStore = SessionManager.getDataStore()
            return dataStore.getDataContainer(OOBDestinationDataContainer::class.java.name) as OOBDestinationDataContainer
        }

    /**
     * Text and call buttons carry their ContactInfo in the view tag, set by setupChannelListing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cant_access -> Utils.getInstance().post(CantAccessEvent())

            R.id.btn_txtme -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TEXT)
                selectedContact = v.tag as ContactInfo
                initiateWithContact()
            }
            R.id.btn_callme -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_VOICE)
                selectedContact = v.tag as ContactInfo
                initiateWithContact()
            }
            R.id.btn_enter_security_code -> {
                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOKEN)
                // The security-code path needs authId, approvalItem and a VIP token; if any is
                // missing, the tap does nothing.
                if (authId != null && approvalItem != null) {
                    val destinationDataContainer = destinationContainer
                    val vipDestination = destinationDataContainer.vipToken
                    if (vipDestination != null) {
                        val idType: String = vipDestination.idType
                        val protocol: String = vipDestination.protocol

                        val i = Intent(hostContext, SecurityCodeActivity::class.java)
                        // Reuses the host ApprovalOOBActivity's screen title as the title of the
                        // code screen.
                        val title = (activity as ApprovalOOBActivity).binding.screenTitle1.getTitle().toString()
                        i.putExtra(Utils.getStringResource(R.string.title_id), title)
                        i.putExtra(Utils.getStringResource(R.string.auth_id), authId)
                        i.putExtra(Utils.getStringResource(R.string.destination_id), idType)
                        i.putExtra(Utils.getStringResource(R.string.protocol), protocol)
                        // Started from the activity with request code 500, so the result goes to
                        // the activity rather than this fragment.
                        requireActivity().startActivityForResult(i, 500)
                    }
                }
            }
            R.id.btn_scan_finger_print -> {

                AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_MFA_POLL_USING_TOUCH)

                if (!FingerprintAuthenticator.getInstance().isFingerprintEnrolled()) {
                    // not being enrolled is handled the same way as an invalidated key
                    val emptyResult = FingerprintResult(
                        null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1
                    )

                    onResult(emptyResult)

                }
                else {
                    val builder = AlertDialog.Builder(activity)
                    val inflater = layoutInflater
                    val dialogView2 = inflater.inflate(R.layout.fingerprint_dialog, null)
                    builder.setView(dialogView2)
                    dialogView = dialogView2
                    // The title is built as, for example, an approving item of type 0 giving the
                    // Approve string, a space, then the payment string in lower case.
                    val stringBuilder = StringBuilder()
                    val item = approvalItem
                    if (item != null) {
                        if (item.isApprove)
                            stringBuilder.append(Utils.getStringResource(R.string.Approve))
                        else if (item.isDecline)
                            stringBuilder.append(Utils.getStringResource(R.string.Decline))

                        stringBuilder.append(' ')
                        val `object` = item.type

                        val stringResource = when (`object`) {
                            0 -> Utils.getStringResource(R.string.payment)
                            1 -> Utils.getStringResource(R.string.template)
                            2 -> Utils.getStringResource(R.string.user)
                            else -> null
                        }
                        stringBuilder.append(stringResource?.lowercase(Locale.ROOT))
                    }

                    builder.setTitle(stringBuilder)
                    // The dialog's one button is a cancel action handled by DialogClickListener
                    // with id 0.
                    val onCancelListener = DialogClickListener(this, 0)

                    builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, onCancelListener)

                    dialog = builder.create()
                    // The dialog cannot be dismissed by back or outside touch; only its button or
                    // onResult closes it.
                    dialog!!.setCancelable(false)
                    dialog!!.setCanceledOnTouchOutside(false)

                    dialog!!.show()

                    // Scan results come back through onResult, because this fragment is passed as
                    // the listener.
                    FingerprintSettingsPresenter.getInstance().startAuthentication(this, hostContext, this)
                }
            }
        }
        super.onClick(v)
    }

    /**
     * Adds a row whose button opens security-code entry; numberRowLayout must not be null.
     */
    private fun addVipTokenRow(numberRowLayout: LinearLayout?) {
        val vipRow = layoutInflater.inflate(R.layout.mfa_vip_token_row, null)
        val btnTxt = vipRow.findViewById<View>(R.id.btn_enter_security_code) as Button
        btnTxt.setOnClickListener(this)
        numberRowLayout!!.addView(vipRow)
    }

    /**
     * Builds the channel rows from the destination container. With no display numbers, it sends
     * OOBNoDestinationsEvent instead.
     */
    private fun setupChannelListing() {

        //showing cant access button
        val button = findViewByIdSafe(R.id.btn_cant_access) as Button

        var numbersWithSTAs = 0

        val destinationDataContainer = destinationContainer
        val numbers = destinationDataContainer.displayNumberList
        if (numbers != null)
            numbersWithSTAs = numbers.size

        if (numbersWithSTAs > 0) {
            button.visibility = View.VISIBLE

            // More than one number gets the plural label. Exactly one gets the singular label and
            // hides the padding view.
            if (1 < numbersWithSTAs)
                button.setText(R.string.init_oob_cant_access_numbers)
            else {
                button.setText(R.string.init_oob_cant_access_number)
                val v = findViewByIdSafe(R.id.layout_padding)
                v?.visibility = View.INVISIBLE
            }
            button.setOnClickListener(this)

            val smsDestinationMap = destinationDataContainer.smsMap
            val destinationMap = destinationDataContainer.callMap
            val numberType = destinationDataContainer.displayNumberList

            val numberRowLayout = findViewByIdSafe(R.id.number_row_layout) as LinearLayout?

            if (approvalItem != null && approvalItem!!.isVipEnabled) {
                val vipDestination = destinationDataContainer.vipToken
                if (vipDestination != null)
                    addVipTokenRow(numberRowLayout)
                else {
                    // the result callback is only created here, it is not invoked
                    {
                        requireActivity().setResult(5000)
                        requireActivity().finish()
                    }
                }
            } else if (!numberType.isEmpty()) {
                //We need to reused this layout row whenever we have more number to show up.
                if (null != numberRowLayout) {
                    // Existing rows are cleared so that a rebuild, for example after recreation,
                    // does not duplicate them.
                    numberRowLayout.removeAllViews()

                    for (numberValue in numberType) {
                        // Each display number is a key into both maps; either entry may be
                        // missing, and a missing one disables its button.
                        val smsInfo = smsDestinationMap[numberValue]
                        val callInfo = destinationMap[numberValue]

                        // neither text nor voice is available for this number, offer the vip token instead
                        if (smsInfo == null && callInfo == null && destinationDataContainer.vipToken != null) {
                            addVipTokenRow(numberRowLayout)
                            continue
                        }

                        var number: String = numberValue

                        val numberRow = layoutInflater.inflate(R.layout.mfa_number_row, null)
                        val textBtn = numberRow.findViewById<View>(R.id.btn_txtme) as Button
                        if (null != smsInfo) {
                            textBtn.setOnClickListener(this)
                            textBtn.tag = smsInfo
                            textBtn.isEnabled = true
                            textBtn.contentDescription = resources.getString(R.string.enabled_text_btn)
                        } else {
                            textBtn.isEnabled = false
                            textBtn.contentDescription = resources.getString(R.string.disabled_text_btn)

                        }

                        val btnCallMe = numberRow.findViewById<View>(R.id.btn_callme) as Button
                        if (null != callInfo) {
                            btnCallMe.setOnClickListener(this)
                            btnCallMe.tag = callInfo
                            btnCallMe.isEnabled = true
                        } else {
                            btnCallMe.isEnabled = false
                        }

                        // The row shows the destination's contactInfo, preferring the SMS entry.
                        // For example, a number with only a call entry shows that entry's
                        // contactInfo.
                        val type = smsInfo ?: callInfo
                        if (type != null && !TextUtils.isEmpty(number)) {
                            // display the contact info of the destination instead of the list entry
                            number = type.contactInfo
                        }
                        val txtPhoneNum = numberRow.findViewById<View>(R.id.txt_phone_num) as TextView
                        txtPhoneNum.text = number

                        numberRowLayout.addView(numberRow)
                    }
                }
            }

            // The fingerprint row is added only if three things hold: the device-scoped preference
            // FINGERPRINT_OOB is true, the user configuration enables touch ID, and the presenter
            // status text equals "On" ignoring case. The preference file name is the URL-encoded
            // hashed device id.
            val prefName = SecurityHelper.getHashedDeviceId()
            val pref = Utils.appContext.getSharedPreferences(Utils.urlEncode(prefName), Context.MODE_PRIVATE)
            val fp = pref.getBoolean("FINGERPRINT_OOB", false)
            if (fp && (SessionManager.getDataStore().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer).isTouchIdAuthenticationEnabled) {
                if ("On".equals(FingerprintSettingsPresenter.getStatusText(), ignoreCase = true)) {
                    val numberRow = layoutInflater.inflate(R.layout.mfa_scan_finger_row, null)
                    val btnScanFPRImage = numberRow.findViewById<View>(R.id.btn_scan_finger_print) as Button
                    btnScanFPRImage.setOnClickListener(this)
                    numberRowLayout!!.addView(numberRow)
                }
            }
        } else { // we know its initoob at this point and have already used up our number so there are no phone numbers

            // With no numbers, the cant-access button is hidden and the no-destinations event is
            // sent.
            button.visibility = View.INVISIBLE

            sendOrQueueEvent(OOBNoDestinationsEvent())
        }
    }


    /**
     * Requires dialogView, which exists only once the fingerprint dialog has been built.
     */
    private fun showFingerprintMessage(displayMessage: String) {
        val textView = dialogView!!.findViewById<View>(R.id.fingerprint_message) as TextView

        textView.text = displayMessage
    }

    /**
     * Copies the chosen contact's protocol, idType and contactInfo into the init request, records
     * its requestType as in flight, and sends it. With no contact, only an error is logged. Before
     * onCreateView, initRequest is null and nothing happens.
     */
    private fun initiateWithContact() {

        val callTask = initRequest
        if (callTask != null) {
            selectedContact?.also {
                callTask.channelType = it.protocol
                callTask.idType = it.idType
                callTask.contactInfo = it.contactInfo
                currentRequestId = callTask.requestType
                startRequest(initRequest)
            } ?: run {
                Utils.logError()
            }

        }
    }


    /**
     * Uses a single slot: a newer queued event replaces an older one, posting clears the slot, and
     * null is ignored.
     */
    private fun sendOrQueueEvent(event: Serializable?) {
        event?.also {
            if (!isResumed)
                SerializableHolder.value = it
            else {
                SerializableHolder.value = null
                Utils.getInstance().post(it)
            }
        }
    }

    /**
     * Bundle keys for saved state; each must be the same at save and restore time.
     */
    companion object {
        private const val KEY_SELECTED_DESTINATION = "initiate_bbo_selected_destination_key"
        private const val KEY_SELECTED_CONTACT = "initiate_oob_selected_contact_key"
        private const val key_current_request_id = "current_request_id_key"
        private const val key_user_not_found = "user_not_found_key"
        private const val key_unsent_event = "initiate_oob_unsent_event_key"
    }
}
