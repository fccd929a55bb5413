/*
 * Hosts the receipts feature in two frames: a handler fragment that requests integration user data
 * and tokens, and the Sensibill web UI. startSensibill moves the SDK on by its state: it
 * initializes when stopped, starts when initialized and shows the web UI when started. Showing the
 * web UI hides the handler frame. Access tokens are saved to PreferenceStore and passed to any
 * waiting tokenListener. A network error replaces the web UI with an error fragment, and any
 * finish request from the web UI closes the activity.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import app.bridge.util.ComparatorUtils
import app.common.PreferenceStore
import session.SessionManager
import app.ui.ReceiptsSdkListener
import app.ui.ReceiptsTokenProvider
import app.ui.TokenCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.CoreState
import com.getsensibill.core.InitializationBuilder
import com.getsensibill.core.SensibillSDK
import com.getsensibill.core.configuration.FunctionalConfiguration
import com.getsensibill.rest.network.DefaultEnvironment
import com.getsensibill.web.data.UiFinishReason
import com.getsensibill.web.ui.WebUiFragment
import com.getsensibill.web.ui.WebUiNetworkErrorFragment
import logging.AppLogger

class ReceiptsActivity: IFSActivityController(), ReceiptsHandlerFragment.ReceiptsHost, WebUiFragment.Listener {

    override fun getNavigationItem(): StaticNavigationItem
        = StaticNavigationItem.RECEIPTS

    @JvmField
    var tokenListener: TokenCallback? = null

    /**
     * Internal so TransactionObserver can log receipt ids through it; taken from the layout in
     * onCreate.
     */
    internal lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment

    /**
     * Passed as the track-event listener when the SDK is initialized.
     */
    private var eventTracker: ComparatorUtils? = null

    override fun setHandlerFrameVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    override fun setSensibillFrameVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    override fun applyTheme() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The handler fragment comes from the layout and is looked up right after.
        setupContentLayout(R.layout.activity_receipts, false, intArrayOf(R.id.receipts_handler_fragment))

        receiptsHandlerFragment = supportFragmentManager.findFragmentById(R.id.receipts_handler_fragment) as ReceiptsHandlerFragment

        titleLabel = titleLabel

        navigationPending = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)

        actionBarWrapper.apply {
            if (navigationPending) {
                setHomeEnabled(false)
            } else {
                setHomeEnabled(true)
            }
        }

        eventTracker = ComparatorUtils()
    }

    override fun onDestroy() {
        super.onDestroy()
        tokenListener = null
        eventTracker = null
    }

    /**
     * With no integration user in the session, user info is requested. With a saved user and the
     * SDK INITIALIZED, the SDK starts with the user's internal id. Otherwise the stored access
     * token is sent.
     */
    fun retryRequest(view: View) {
        //If IntegrationUserInfo has been saved, we have the integrationUserInternalId
        val integrationUser = SessionManager.getInstance()[IntegrationUserDataContainer::class.java.name] as? IntegrationUserDataContainer
        if (integrationUser == null) {
            receiptsHandlerFragment.startRequestOrRetry(IntegrationUserInfoObj(), false)
        } else {
            if (SensibillSDK.state === CoreState.INITIALIZED) {
                startSensibill(integrationUser.integrationUserInternalId)
            } else {
                // Null if no token has been saved; it is passed on as it is.
                val token = PreferenceStore.getString("RECEIPT_ACCESS_TOKEN", null)
                receiptsHandlerFragment.startRequestOrRetry(IntegrationUserTokenInfoObj(token), false)
            }
        }
    }

    fun showSensibillFragment() {
        receiptsHandlerFragment.clearErrorState()
        setHandlerFrameVisibility(View.GONE)
        setSensibillFrameVisibility(View.VISIBLE)
        // A web UI already in the frame is only shown again, not added a second time.
        if (supportFragmentManager.findFragmentByTag(RECEIPTS_FRAGMENT_TAG) != null) return
        AppLogger.log("Add Fragment to Activity")

        // The web UI is added under its tag so the check above can find it next time.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.receipts_sensibill_fragment_frame, WebUiFragment(), RECEIPTS_FRAGMENT_TAG)
            commit()
        }
    }

    /**
     * For example, STOPPED builds the configuration and initializes, with SensibillInitListener
     * holding accessId. INITIALIZED starts the SDK, STARTED shows the web UI, and any other state
     * does nothing.
     */
    override fun startSensibill(accessId: String) {
        when (SensibillSDK.state) {
            CoreState.STOPPED -> {
                val config = FunctionalConfiguration().apply {
                    functionalConfiguration.showSearchInReceiptList = true
                }
                // The string resource must name a DefaultEnvironment constant, or valueOf throws
                // IllegalArgumentException.
                val initialization = InitializationBuilder(applicationContext, DefaultEnvironment.valueOf(Utils.getStringForId(R.string.sensibill_environment)))
                        .configuration(config)
                        .onTrackEventListener(eventTracker)
                        .authTokenProvider(ReceiptsTokenProvider(this))
                        .build()
                SensibillSDK.initialize(initialization, SensibillInitListener(this, accessId))
            }
            CoreState.INITIALIZED -> {
                AppLogger.log("Starting SDK...")
                SensibillSDK.start(accessId, ReceiptsSdkListener(this))
            }
            CoreState.STARTED -> showSensibillFragment()
            else -> {}
        }
        if (accessId == null) {
            AppLogger.log("Called setupSensibill() but no available accessId")
        }
    }

    /**
     * A non-null token is saved under the same key that retryRequest reads before it is handed on;
     * null cancels the waiting callback.
     */
    override fun onAccessTokenReceived(accessToken: String?) {
        if (accessToken != null) {
            PreferenceStore.putString("RECEIPT_ACCESS_TOKEN", accessToken)
            tokenListener?.onResult(accessToken)
        } else {
            tokenListener?.onCancel()
        }
    }

    override fun onDisplayNetworkError(displayedOverApp: Boolean) {
        supportFragmentManager
                .beginTransaction()
                .apply {
                    // replace removes the web UI fragment from the frame and puts the error
                    // fragment there under its own tag.
                    replace(R.id.receipts_sensibill_fragment_frame, WebUiNetworkErrorFragment(), RECEIPTS_ERROR_TAG)
                    commit()
                }
    }

    override fun onRequestFinish(reason: UiFinishReason) {
        // Every finish reason closes the activity.
        finish()
    }

    /**
     * Declared public, widening the protected Activity method. Coming back with the SDK started
     * shows the web UI again, and the tag check stops a second copy from being added.
     */
    public override fun onResume() {
        super.onResume()

        Utils.saveKnownFeature("receipts_feature")

        if (SensibillSDK.state === CoreState.STARTED) {
            showSensibillFragment()
        }
    }

    companion object {
        private const val RECEIPTS_ERROR_TAG = "RECEIPTS_ERROR_TAG"

        private const val RECEIPTS_FRAGMENT_TAG = "RECEIPTS_FRAGMENT_TAG"
    }
}
