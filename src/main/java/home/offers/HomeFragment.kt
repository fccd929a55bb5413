/*
 * Home screen fragment with no view of its own, since onCreateView returns null. On the first
 * activity creation it starts LoginService with KEY_GET_ACCOUNT to fetch the accounts. It then
 * passes itself to FingerprintSettingsPresenter as the PromptListener. Its onPromptRequired shows
 * a dialog that cannot be cancelled, whose buttons open FingerPrintSettingsActivity with the
 * prompt enabled or disabled. onResume handles a pending fingerprint action and a one-shot
 * expired-link dialog flagged in SessionManager. onStateChanged reacts to quick balance states by
 * syncing settings and, for state 0, also messaging the wearable. accountsLoadedTasksDone is kept
 * across recreation through the saved-state bundle.
 */
package home.offers

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tracking.AnalyticsTracker
import app.common.QuickLinkHelper
import app.common.RedirectHandler
import app.common.ViewFinder
import app.deeplink.DeepLinkHandler
import app.fingerprint.FingerprintSettingsPresenter
import app.p2p.screens.BaseFragment
import marketing.MarketingNotificationsManager
import session.SessionManager
import com.banking.R
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService

/**
 * Home screen fragment. Requests the accounts on first creation and prompts for biometric sign-in setup.
 */
class HomeFragment : BaseFragment(), QuickBalanceManager.StateCallback , FingerprintSettingsPresenter.PromptListener {

  val TAG = "HomeFragment"

  /**
   * Bundle key under which onSaveInstanceState writes accountsLoadedTasksDone and onCreate reads
   * it back.
   */
  private val ACCOUNTS_LOADED_KEY = "ON_ACCOUNTS_LOADED_TASKS_DONE"
  var accountsLoadedTasksDone = false
  var accountRepository: MarketingNotificationsManager? = null
  private val eventTracker = DeepLinkHandler()
    /**
     * -1 means nothing is pending; onResume acts only when this equals fingerprintRequestCode.
     */
    private var pendingAction :Int = -1
    var notificationHelper: RedirectHandler? = null

    // Pending action value for the fingerprint settings screen
    private val fingerprintRequestCode: Int = 1000

    // Saved-state key for the push notifications dialog
    val PUSH_DIALOG_SHOWN_KEY = "PUSH_NOTIFICATIONS_DIALOG_SHOWN"
    /**
     * Starts the fingerprint settings screen, passing the enable choice and, as the selected
     * navigation index, the last one; with five navigation items that index is 4. requireContext
     * throws if the fragment is not attached.
     */
    fun openFingerPrintSettings(enable:Boolean){

        val activity = requireContext()
        val i = Intent(activity, FingerPrintSettingsActivity::class.java)
        i.putExtra("fingerprint_prompt_enable",enable)

        // Select the last bottom navigation item
        i.putExtra("BOTTOM_NAV_SELECTION_ID", NavigationManager.getNavigationItems().size - 1)
        activity.startActivity(i)
    }

    /**
     * The analytics event depends on face unlock support, and the title and message embed the
     * device's biometric name. The dialog is stored in fingerPrintAlertDialog so that
     * onActivityCreated can tell whether it is already showing.
     */
    override fun onPromptRequired(){
        val activity: Context = requireContext()
        val isRequired: Boolean = BiometricUtils.isFaceUnlockSupported(activity)
        if (isRequired) AnalyticsTracker.trackEventAnalytics(IfsAppState.TRACK_FACE_UNLOCK_PROMPT)
        else AnalyticsTracker.trackEventAnalytics(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT)
        val builder = AlertDialog.Builder(context)
            .setTitle(Utils.getFormattedString(R.string.biometric_prompt_dialog_title, BiometricUtils.getBiometricName(hostContext)))
            .setMessage(Utils.getFormattedString(R.string.fingerprint_prompt_dialog_message, BiometricUtils.getBiometricName(hostContext)))
            .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text) { _, _ -> openFingerPrintSettings(true) }
            .setNeutralButton(R.string.fingerprint_prompt_dialog_neutral_btn_text) { _, _ -> openFingerPrintSettings(false) }
            .setNegativeButton(R.string.fingerprint_prompt_dialog_negative_btn_text) { _, _ -> fingerPrintAlertDialog.dismiss() }
        fingerPrintAlertDialog = builder.create()
        // Without cancel or outside-touch dismissal, the user must pick one of the three buttons.
        // The negative button only dismisses.
        fingerPrintAlertDialog.setCancelable(false)
        fingerPrintAlertDialog.setCanceledOnTouchOutside(false)

        fingerPrintAlertDialog.show()
    }
    /**
     * No layout is inflated; the fragment works only through its lifecycle and callbacks.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only on first creation, so a recreated fragment does not request the accounts again.
        if (savedInstanceState == null) {
            val getAccountsServiceIntent = Intent()
            getAccountsServiceIntent.putExtra("KEY_GET_ACCOUNT", true)
            getAccountsServiceIntent.setClass(hostContext, LoginService::class.java)
            startServiceFromFragment(getAccountsServiceIntent)
        }
        // The isInitialized check is needed because reading a lateinit before onPromptRequired
        // assigns it throws. Skipping while the dialog is visible avoids stacking a second prompt.
        if (!::fingerPrintAlertDialog.isInitialized || !fingerPrintAlertDialog.isShowing) FingerprintSettingsPresenter.getInstance().promptIfNeeded(this)
    }
    lateinit var fingerPrintAlertDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        accountRepository = ViewFinder.getAccountRepository()
        notificationHelper = RedirectHandler(requireContext())

        // On first creation the flag keeps its false default.
        if (savedInstanceState != null) {
            this.accountsLoadedTasksDone = savedInstanceState.getBoolean(ACCOUNTS_LOADED_KEY)
        }

    }

    override fun onResume() {
        super.onResume()
        // The pending value is cleared first and set again only if the activity is unavailable, so
        // the action is retried on a later resume rather than lost.
        if (pendingAction == fingerprintRequestCode)
        {
            pendingAction = -1
            if(isActivityUnavailable())
                pendingAction = fingerprintRequestCode
            else
                clearErrorState()
        }

        // Show the expired link dialog once if one is pending
        if(SessionManager.getInstance().expiredLinkPending) {
            // The flag is cleared before showing, so the dialog appears once. The cast requires
            // the host activity to be an IFSActivityController, or it throws ClassCastException.
            SessionManager.getInstance().expiredLinkPending = false
            QuickLinkHelper.showExpiredLinkDialog(requireActivity() as IFSActivityController)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ACCOUNTS_LOADED_KEY, this.accountsLoadedTasksDone)
    }

    /**
     * State 0 syncs the settings and sends a permission message to the wearable, state 1 only
     * syncs, and any other value is ignored.
     */
    override fun onStateChanged(quickBalanceEnabled: Int) {

        when {
            quickBalanceEnabled == DEFAULT_STATE -> {
                Utils.logError()
                QuickBalanceManager.getInstance().syncRegDDSettings()

                // Send the permission message to the wearable
                val sendDataToWearableUsingChannelApis = Intent(Utils.appContext, SendWearMessageIntentService::class.java)
                sendDataToWearableUsingChannelApis.putExtra("message_type", 1001)
                sendDataToWearableUsingChannelApis.putExtra("message_path", "/setPermission")
                Utils.appContext.startService(sendDataToWearableUsingChannelApis)
            }
            quickBalanceEnabled == 1 -> {
                Utils.logError()
                QuickBalanceManager.getInstance().syncRegDDSettings()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * The quick balance state value that also triggers the wearable message in onStateChanged.
         */
        const val DEFAULT_STATE = 0
    }
}
