/*
 * Shows a biometric login option on the login screen. When the user passes the biometric check, it
 * reads a stored alternate credential from a secure vault and sends it as a login request.
 * onResume picks the icon and label, and may start the prompt on its own; onClick starts the
 * prompt by hand. onResult handles the outcome, startRequest sends the credential, and the reply
 * comes back through handleNetworkMessage and handleErrorMessage. Failures open dialogs by id,
 * which createDialog builds. Many failure paths remove the fingerprint-enabled preference, so the
 * next onResume hides the option.
 */
package app.biometric.login

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.biometric.BiometricManager
import tracking.AnalyticsTracker
import app.binding.LinearButtonTextHolder
import prefs.PreferenceKeys
import app.common.PreferenceStore
import app.common.ViewFinder
import app.fingerprint.FingerprintAuthenticator
import app.fingerprint.FingerprintResult
import app.fingerprint.FingerprintSettingsPresenter
import app.fingerprint.FingerprintSettingsPresenter.ResultListener
import app.security.vault.SecureStorageManager
import app.security.vault.VaultSecureStorage
import session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.epoxylogin.BiometricUtils.BiometricType
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.Utils
import logging.AppLogger

/**
 * Implements ResultListener and passes itself as the listener to startAuthentication, so every
 * biometric outcome comes back to onResult.
 */
class FingerprintLoginFragment : BaseLoginFragment(), ResultListener {

    /**
     * Set only in onCreateView, and only when both required views are found. Every later use
     * dereferences it with !!, so hideBiometricIcon and onResume must run after onCreateView.
     */
    private var binding: LinearButtonTextHolder? = null

    override fun handleNetworkMessage(msg: Message) {
        // Dispatches on msg.arg1. Any value other than the three listed falls to the same
        // verification error dialog as a failure.
        when (msg.arg1) {
            // success
            2002 -> {
                // The host context is read once here to choose between the face-unlock and
                // fingerprint success analytics events.
                val host = hostContext
                if (BiometricUtils.isFaceUnlock(host)) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS)
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS)
                }
                // The shared flag is set before restartLoginService is called, so it is already
                // true when the login service restarts.
                BiometricUtils.userAuthenticatedWithBiometric = true
                restartLoginService()
            }
            // failure
            2004 -> {
                AppLogger.log("STATUS_FAIL event")
                startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
            }
            // error response
            2008 -> {
                // The error detail is not in arg1; handleErrorMessage looks it up through
                // msg.arg2.
                handleErrorMessage(msg)
            }
            else -> {
                startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
            }
        }
    }

    override fun onResult(result: FingerprintResult) {
        // Only FINGERPRINT_LOGIN_SUCCESS leads to a network request. The other handled states show
        // dialogs or hide the option, and any state not listed is ignored.
        when (result.fingerPrintState) {
            FingerPrintState.AUTHENTICATION_FAILED -> {
                hideBiometricIcon()
                startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
            }
            FingerPrintState.FINGERPRINT_LOGIN_SUCCESS -> {
                // The login method is saved under a business or consumer key before the vault is
                // read, so it stays saved even when a later vault step fails.
                PreferenceStore.putString(
                    PreferenceKeys.loginMethodKey(
                        SessionManager.getInstance().isBusiness
                    ), "fingerprint_login"
                )
                // The database must be opened before getStorage asks it for the vault storage.
                SecureStorageManager.openDatabase(hostContext)
                val bioVault = SecureStorageManager.getStorage(
                    VaultSecureStorage::class.java
                )
                val vaultKey = PreferenceStore.getString(PreferenceKeys.vaultIdKey())
                // With no vault key stored, the verification error dialog is shown.
                if (!TextUtils.isEmpty(vaultKey)) {
                    // The vault id comes from a business or consumer preference chosen by the
                    // session type, while the vault key is read from one shared key.
                    val vaultId = PreferenceStore.getString(
                        if (SessionManager.getInstance().isBusiness) "business_bio_vault" else "consumer_bio_vault"
                    )
                    // If openVault returns false, the attempt stops with a log line and the
                    // verification error dialog.
                    if (bioVault.openVault(vaultId, vaultKey)) {
                        // read the alternate credential from the bio vault
                        val alternateId = bioVault.read(PreferenceKeys.alternateCredentialKey())
                        if (!TextUtils.isEmpty(alternateId)) {
                            // Each biometric login attempt gets a fresh session id, which is
                            // passed to analytics so later events carry the same id.
                            SessionManager.getInstance().sessionId = Utils.generateId()
                            AnalyticsTracker.setSessionId(SessionManager.getInstance().sessionId)
                            val tokenObj = AuthTokenAlternateInfoObj()
                            // The request's type is the name of the alternate credential type
                            // enum, and its value is the raw credential read from the vault.
                            val alternateIdKey = BiometricUtils.getAlternateCredentialType(requireContext()).name
                            tokenObj.fiId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid))
                            tokenObj.type = alternateIdKey
                            tokenObj.value = alternateId
                            // When the credential equals the configured demo credential and no
                            // override is active, networkOverride takes the result of
                            // loadDemoResponses. Because the flag is checked first, demo responses
                            // load at most once while it stays true.
                            if (!Utils.networkOverride && Utils.getStringResource(R.string.demo_user_alternate_credential) == alternateId) {
                                Utils.networkOverride = Utils.loadDemoResponses()
                            }
                            // The reply to this request arrives later in handleNetworkMessage.
                            startRequest(tokenObj)
                        } else {
                            AppLogger.log("Failed to get  Fingerprint AlternateCredential from vault")
                            startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
                        }
                    } else {
                        AppLogger.log("Failed to open the Fingerprint vault ")
                        startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
                    }
                } else {
                    AppLogger.log("Failed to get the Fingerprint vault key")
                    startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
                }
            }
            FingerPrintState.ENROLLMENT_CHANGE -> {
                // The fingerprint enrollment changed so it can't be used to log in; remove it
                FingerprintSettingsPresenter.getInstance()
                // Biometric data is cleared first. The message then depends on whether any
                // fingerprint is still enrolled: one text asks the user to use the new enrollment,
                // the other covers having none.
                FingerprintSettingsPresenter.clearBiometricData()
                if (FingerprintAuthenticator.getInstance().isFingerprintEnrolled) {
                    result.statusMessage =
                        Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    result.statusMessage =
                        Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }
                val message = result.statusMessage

                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.Dialog_Error_Msg_Title).setMessage(message)
                    .setPositiveButton(R.string.AlertButton_OK, DialogButtonListener(0))
                val inputAlertDialog = builder.create()
                // With cancel and outside-touch dismissal off, only the OK button closes this
                // dialog.
                inputAlertDialog.setCancelable(false)
                inputAlertDialog.setCanceledOnTouchOutside(false)
                inputAlertDialog.show()
                PreferenceStore.remove(PreferenceKeys.fingerprintEnabledKey())
                hideBiometricIcon()
            }
            FingerPrintState.AUTHENTICATION_ERROR -> {
                // 7: lockout error
                if (result.code == 7) {
                    hideBiometricIcon()
                }
            }
            else -> {
            }
        }
    }

    override fun handleErrorMessage(msg: Message) {
        // Checks run in order: demo no-MFA retry, known error codes, three codes passed to the
        // base class, then a generic error. err may be null, and a null err skips the three code
        // comparisons.
        clearErrorState()
        // Try to determine the error.
        val err: ErrorDataContainer? = SessionManager.getInstance().getErrorContainer(msg.arg2)
        if (Utils.networkOverride && BaseLoginFragment.isNoMfaError(err)) {
            // Only while the demo override is active, a no-MFA error retries with an empty
            // ClientCredentialInfoObj and true as the second argument.
            startRequestOrRetry(ClientCredentialInfoObj(), true)
        } else if (Utils.isKnownErrorCode(err)) {
            // CAS error: remove the alternate id, the user needs to log in with username and password.
            AppLogger.log("onErrorResponse - CAS Error")
            // Opening this dialog clears stored biometric data, because createDialog does so while
            // building it. hideBiometricIcon also drops the enabled preference, so the user must
            // sign in another way.
            startForResultWithCaller(REMOVE_FINGERPRINT_DIALOG_ID)
            hideBiometricIcon()
        } else if (err != null && err.errorCode == resources.getString(R.string.api_inaccessible_during_fi_downtime_error)) {
            // Downtime, 25108 and maintenance errors go to the base handling and leave the
            // biometric option visible.
            super.handleErrorMessage(msg)
        } else if (err != null && err.errorCode == "25108") {
            super.handleErrorMessage(msg)
        } else if (err != null && err.errorCode == resources.getString(R.string.maintenance_message_error_code)
        ) {
            super.handleErrorMessage(msg)
        } else {
            AppLogger.log("onErrorResponse - Generic Error")
            hideBiometricIcon()
            startForResultWithCaller(VERIFICATION_ERROR_DIALOG_ID)
        }
    }

    override fun createDialog(id: Int): Dialog? {
        // Builds the two dialogs this fragment owns and passes any other id to the base class.
        // Both dialogs can be dismissed by back or by tapping outside.
        if (id == VERIFICATION_ERROR_DIALOG_ID) {
            clearErrorState()
            val build = AlertDialog.Builder(activity)
                .setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error))
                .setMessage(
                    Utils.getFormattedString(
                        R.string.fingerprint_verification_error_message,
                        BiometricUtils.getBiometricName(hostContext)
                    )
                )
                .setPositiveButton(R.string.AlertButton_OK, VerificationErrorListener())
            val inputAlertDialog = build.create()
            inputAlertDialog.setCancelable(true)
            inputAlertDialog.setCanceledOnTouchOutside(true)
            return inputAlertDialog
        } else if (id == REMOVE_FINGERPRINT_DIALOG_ID) {
            clearErrorState()
            FingerprintSettingsPresenter.getInstance()
            // Clearing happens as soon as the dialog is built, not when OK is pressed.
            FingerprintSettingsPresenter.clearBiometricData()
            val build = AlertDialog.Builder(activity)
                .setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error))
                .setMessage(
                    Utils.getFormattedString(
                        R.string.fingerprint_verification_error_message_remove_fingerprint,
                        BiometricUtils.getBiometricName(hostContext),
                        BiometricUtils.getBiometricName(hostContext)
                    )
                )
                .setPositiveButton(R.string.AlertButton_OK, RemoveFingerprintListener())
            val inputAlertDialog = build.create()
            inputAlertDialog.setCancelable(true)
            inputAlertDialog.setCanceledOnTouchOutside(true)
            return inputAlertDialog
        }
        return super.createDialog(id)
    }

    /**
     * Also removes the enabled preference, so the next onResume resolves to NoBiometrics and keeps
     * the option hidden.
     */
    fun hideBiometricIcon() {
        // Hide the biometric login option
        binding!!.container.visibility = View.GONE
        PreferenceStore.remove(PreferenceKeys.fingerprintEnabledKey())
    }

    /**
     * Both the container and the button route their clicks here.
     */
    override fun onClick(v: View) {
        // Start biometric authentication
        FingerprintSettingsPresenter.getInstance()
            .startAuthentication(this, hostContext, this)
    }

    private class VerificationErrorListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    private class RemoveFingerprintListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_biometric_login, parent, false)
        val root = view as LinearLayout
        // viewId is updated before each lookup, so the exception names the first view that was
        // missing. For example, if the button is found but the label is not, the message names
        // biometricLoginPageText.
        var viewId = R.id.biometricLoginPageIcon
        val button = ViewFinder.findChildView(viewId, view) as Button?
        if (button != null) {
            viewId = R.id.biometricLoginPageText
            val label = ViewFinder.findChildView(viewId, view) as TextView?
            if (label != null) {
                // The root layout is passed as both of the first two arguments, so hiding the
                // container hides the whole layout.
                binding = LinearButtonTextHolder(root, root, button, label)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        val bioType = BiometricType.NoBiometrics
        BiometricManager.from(hostContext)
        // The biometric type is only asked for when the enabled preference exists. Otherwise type
        // is NoBiometrics, which hides the container and removes the key again.
        val type = if (PreferenceStore.hasKey(PreferenceKeys.fingerprintEnabledKey()))
            BiometricUtils.getBiometricType(hostContext) else bioType

        when (type) {
            BiometricType.BiometricFaceUnlockService -> {
                binding!!.container.visibility = View.VISIBLE
                binding!!.button.setBackgroundResource(
                    R.drawable.biometric_face_unlock_icon
                )
                binding!!.label.setText(R.string.login_page_faceid_unlock_text)
                binding!!.container.setOnClickListener(this)
                binding!!.button.setOnClickListener(this)
            }

            BiometricType.BiometricFingerprintService -> {
                binding!!.container.visibility = View.VISIBLE
                binding!!.button.setBackgroundResource(
                    R.drawable.biometric_finger_print_unlock_icon
                )
                binding!!.label.setText(R.string.login_page_fingerprint_unlock_text)
                binding!!.container.setOnClickListener(this)
                binding!!.button.setOnClickListener(this)
            }

            BiometricType.NoBiometrics -> {
                binding!!.container.visibility = View.GONE
                PreferenceStore.remove(PreferenceKeys.fingerprintEnabledKey())
            }
        }

        // The prompt opens by itself only when the intent has no "keyRestartGroup" extra,
        // biometrics resolved to a real type, and shouldAutoPrompt agrees.
        if (!hostIntent.hasExtra("keyRestartGroup") && type != bioType) {
            if (BiometricUtils.shouldAutoPrompt(hostContext)) {
                FingerprintSettingsPresenter.getInstance()
                    .startAuthentication(this, hostContext, this)
            }
        }

        // Disable fingerprint button if we don't have it enabled
        if (!FingerprintSettingsPresenter.getInstance().isEnabled) {
            // Only the container is disabled and loses its listener; the button keeps the listener
            // set above.
            binding!!.container.isEnabled = false
            binding!!.container.setOnClickListener(null)
        }

        // The base onResume runs last, after the view has been set up.
        super.onResume()
    }

    companion object {
        const val NONE = 0

        /**
         * The two ids differ, which lets createDialog tell the verification error and fingerprint
         * removal dialogs apart.
         */
        const val VERIFICATION_ERROR_DIALOG_ID = NONE + 9002
        const val REMOVE_FINGERPRINT_DIALOG_ID = NONE + 9003
    }
}
