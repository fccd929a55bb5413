/*
 * Activity hosting the crypto trade screen. onCreate takes a TradeStateManager from
 * ViewModelProvider, builds its config interactor once per ViewModel, binds the activity-bound
 * collaborators on every creation, observes the manager's LiveData, inflates the layout and then
 * starts loading the feature config. A Success configs response sets up the trading view and its
 * pager and then requests the user trade configs. Page callbacks turn a few result codes into
 * finishing the activity or going back, and the companion exposes the private response handler to
 * Java callers.
 */
package com.banking.nydig.flow.trade.controller

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.databinding.ActivityCryptoTradeBinding
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.network.models.RoundedCornerDialogContents
import app.common.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.crypto.dashboard.CryptoTradeDashboardFragment
import app.trade.flow.ControllerRouter
import app.crypto.trading.ConfigurationResponseHandler
import app.crypto.trading.CryptoUserController
import app.flow.nav.FlowNavigator
import app.listeners.DispatchingObserver
import app.listeners.ObserverDispatcher
import app.listeners.SwitchingObserver
import helpers.CryptoDialogHelper
import pager.PageChangeListener
import repository.TradeConfigsRepository
import requests.ActivityRequestor
import trade.config.TradeConfigsPresenter
import trade.config.TradeConfigsSource
import tradestate.TradeStateManager
import tradestate.TradeStateManagerFactory
import app.banking.transactions.TransactionsFragment
import balance.CryptoBalanceFragment
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint
class CryptoTradeController : BaseTradeFlowController(), PageChangeListener {

    @Inject
    lateinit var dialogHelper: CryptoDialogHelper

    @Inject
    lateinit var requestor: ActivityRequestor

    lateinit var activityBinding: ActivityCryptoTradeBinding

    /** Navigation out of the trade screen (onboarding of a new crypto user) */
    lateinit var routerInterface: FlowNavigator

    /** Balance widget of the trade screen, once the crypto user is known */
    @JvmField
    var cryptoBalanceFragment: CryptoBalanceFragment? = null

    private lateinit var stateManager: TradeStateManager

    lateinit var interactor: TradeConfigsSource

    /**
     * ServerError shows the error screen, Success builds the trading view from AppConfig's widget
     * model, and NotInitialized does nothing.
     */
    private fun handleConfigsResponse(response: TradeWidgetConfigsResponse) {
        when (response) {
            is TradeWidgetConfigsResponse.ServerError -> showServerError()
            is TradeWidgetConfigsResponse.Success -> {
                activityBinding.tradingView.apply {
                    tradingWidgetModel = AppConfig.tradeWidgetConfigsModel
                    setUpView(
                        tradingWidgetModel,
                        this@CryptoTradeController,
                    )
                    setUpViewPager(
                        this@CryptoTradeController,
                        listOf(::CryptoTradeDashboardFragment, ::TransactionsFragment),
                    )
                }

                // Runs only after the trading view and its pager are set up.
                interactor.loadUserTradeConfigs()
            }

            is TradeWidgetConfigsResponse.NotInitialized -> return
        }
    }

    override fun onPageSelected(resultCode: Int) {
        // Only the three listed codes finish the activity; any other code is ignored.
        when (resultCode) {
            1000 -> {
                finish()
            }

            7000 -> {
                finish()
            }

            8000 -> {
                finish()
            }
        }
    }

    override fun onPageUnselected(resultCode: Int) {
        when (resultCode) {
            // Only this code goes back; every other code is ignored.
            12367 -> onBackPressed()
        }
    }

    override fun getStaticNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.NYDIG
    }

    override fun finish() {
        // Drops the loading observers before finishing, so the retained ViewModel stops calling
        // showLoading on this activity.
        stateManager.loading.removeObservers(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = TradeStateManagerFactory(0)
        // ViewModelProvider hands back the same TradeStateManager to this activity across
        // recreation, which the interactor check below relies on.
        val manager = ViewModelProvider(this, factory).get(TradeStateManager::class.java)
        // The interactor lives in the ViewModel, so it is only built on the first creation
        if (manager.interactor == null) {
            val repository = ControllerRouter(1)
            val presenter = TradeConfigsPresenter()
            presenter.presenter = repository
            manager.interactor = presenter
            // A weak reference, so the router does not keep the ViewModel alive.
            repository.controller = WeakReference(manager)
        }
        // The activity-bound collaborators are bound to the current activity on every creation.
        (manager.interactor as? TradeConfigsPresenter)?.let { presenter ->
            val navigator = CryptoUserController(this)
            presenter.repository = navigator
            presenter.configsRepository = ConfigurationResponseHandler(this)
        }
        stateManager = manager
        // The !! cannot throw here, because the block above assigns the interactor whenever it was
        // null.
        interactor = manager.interactor!!

        // Every observer is tied to this activity's lifecycle, so LiveData removes it when the
        // activity is destroyed.
        stateManager.loading.observe(this) { isLoading -> showLoading(isLoading) }
        stateManager.dataLoaded.observe(this) { isLoaded -> showContent(isLoaded) }
        stateManager.error.observe(this) { showServerError() }
        stateManager.dataLoadedState.observe(this) { isLoaded -> showContent(isLoaded) }
        // A second observer on dataLoadedState; both it and the one above run on every change.
        stateManager.dataLoadedState.observe(this, ObserverDispatcher(this, 4))
        stateManager.cryptoUserState.observe(this, SwitchingObserver(this, 4))
        stateManager.userTradeConfigsState.observe(this, DispatchingObserver(this, 5))
        stateManager.loadingState.observe(this) { isLoading -> showLoading(isLoading) }
        stateManager.serverErrorState.observe(this) { showServerError() }
        // LiveData delivers only once the activity is started, after onCreate, so activityBinding
        // is assigned before handleConfigsResponse can use it.
        stateManager.tradeConfigsState.observe(this) { response -> handleConfigsResponse(response) }

        activityBinding = layoutInflater.inflate(R.layout.activity_crypto_trade, null, false).let { ActivityCryptoTradeBinding.bind(it) }

        setupLayout(activityBinding.root)
        setupToolbar(activityBinding.toolbarLayout)
        setupNavigation()
        // Loading starts only after the observers and layout exist, so its results have somewhere
        // to go.
        interactor.loadNydigFeatureConfig()
    }

    fun showErrorDialog(
        resultCode: Int,
        message: String,
    ) {
        // The dialog id is the result code, and the button text comes from AppConfig's widget
        // model.
        this.showDialog(
            settings = RoundedCornerDialogContents(
                dialogId = resultCode,
                icon = IconDrawableType.ERROR_ICON,
                title = getString(R.string.nydig_unable_to_trade_bitcoin_title),
                summary = message,
                primaryButtonText = AppConfig.tradeWidgetConfigsModel.actionRestrictedButtonText,
            ),
        )
    }

    /** A refused trade: the code is the dialog id, a missing message shows empty. */
    fun showTradeError(code: Int, message: String?) {
        showErrorDialog(code, message.orEmpty())
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Lets Java callers reach the private handler as a static method.
         */
        @JvmStatic
        fun handleConfigsResponse(controller: CryptoTradeController, response: TradeWidgetConfigsResponse) {
            controller.handleConfigsResponse(response)
        }
    }
}
