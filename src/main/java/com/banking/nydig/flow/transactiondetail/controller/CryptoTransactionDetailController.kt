/*
 * Shows the details of one crypto transaction, either a model passed in the launching intent or
 * one fetched by its id. onCreate gets the state manager view model first, creates the interactor
 * and data source only if the state manager has none yet, and gives the interactor a new
 * repository on every creation. It then observes the state manager's four LiveData values, builds
 * the view, and finally reads the intent extras to start loading. The close, back and trade-home
 * actions each open another flow through the router and finish this screen.
 */
package com.banking.nydig.flow.transactiondetail.controller

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui.callbacks.ErrorObserver
import com.banking.home.controllers.ObserverDispatcher
import com.banking.nydig.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager
import com.banking.nydig.network.commands.GetCryptoTransactionCommand
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import app.common.AppConfig
import contract.TransactionDetailNavigation
import datasource.CryptoDataSource
import factory.ViewModelFactory
import interactor.CryptoTransactionDetailInteractor
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.listeners.ActionClickListener2
import app.listeners.LiveDataObserver
import app.listeners.NavigationClickListener
import app.listeners.SwitchingObserver
import app.flow.nav.FlowNavigator
import app.crypto.trading.CryptoTradingController
import ui.CryptoTransactionDetailBinding
import util.DisclosureHelper

class CryptoTransactionDetailController : Hilt_CryptoTransactionDetailController(), TransactionDetailNavigation {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Taken from the state manager in onCreate; it is uninitialized until then, so reading it
     * earlier throws.
     */
    lateinit var interactor: CryptoTransactionDetailInteractor

    lateinit var view: CryptoTransactionDetailBinding

    /**
     * Set by injection through the generated Hilt base class, so it is only usable once that
     * injection has happened.
     */
    @Inject
    lateinit var router: FlowNavigator

    /**
     * Finishing after navigating removes this receipt from the back stack, so back from the home
     * flow does not return here.
     */
    override fun openTradeHome() {
        router.openHomeFlow(this@CryptoTransactionDetailController)
        finish()
    }

    override fun onCloseClicked() {
        router.openAuthentication(this@CryptoTransactionDetailController,
                true,
                false)
        finish()
    }

    /**
     * Does the same as onCloseClicked and never calls super, so the system back action never just
     * pops this screen.
     */
    override fun onBackPressed() {
        router.openAuthentication(this@CryptoTransactionDetailController,
                true,
                false)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize State Manager
        val viewModelFactory = ViewModelFactory(2)
        // ViewModelProvider returns the same instance when this controller is recreated, which is
        // why the interactor check below can keep one interactor across recreations.
        val transactionDetailStateManager =
            ViewModelProvider(this, viewModelFactory)[CryptoTransactionDetailStateManager::class.java]

        // Built from the current controller on every creation, so the repository is never tied to
        // a destroyed one.
        val repository = CryptoTradingController(this)
        if (transactionDetailStateManager.interactor == null) {
            // Initialize Interactor. This should be initialized ONCE.
            val dataSource = CryptoDataSource(2)
            val interactor = CryptoTransactionDetailInteractor()

            with(interactor) {
                this.dataSource = dataSource
            }

            transactionDetailStateManager.interactor = interactor
            // The data source holds the state manager weakly, so it does not keep the view model
            // alive; its callbacks reach the LiveData through this reference.
            dataSource.setController(WeakReference(transactionDetailStateManager))
        }
        // Runs on every creation, so a recreated controller picks up the interactor kept in the
        // state manager and binds it to a repository for this controller.
        transactionDetailStateManager.interactor?.also {
            it.repository = repository
            interactor = it
        }

        // State manager listeners
        with(transactionDetailStateManager) {
            // Observed with this controller as lifecycle owner, so the observers are dropped when
            // it is destroyed and added again on recreation.
            currentLoadingState.observe(
                this@CryptoTransactionDetailController,
                ObserverDispatcher(this@CryptoTransactionDetailController, 4)
            )
            currentServerErrorState.observe(
                this@CryptoTransactionDetailController,
                ErrorObserver(this@CryptoTransactionDetailController, 5)
            )
            currentTransactionErrorState.observe(
                this@CryptoTransactionDetailController,
                SwitchingObserver(this@CryptoTransactionDetailController, 7)
            )
            currentTransactionDetailState.observe(
                this@CryptoTransactionDetailController,
                LiveDataObserver(this@CryptoTransactionDetailController, 8)
            )
        }

        // Set up view
        view = CryptoTransactionDetailBinding(
            this@CryptoTransactionDetailController,
            this@CryptoTransactionDetailController,
            layoutInflater
        )
        setRootView(view.viewBinding.root)

        setupToolbar(view.viewBinding.toolbarLayout)
        setToolbarTitle(AppConfig.tradeWidgetConfigsModel.transactionReceiptsTitle)

        val detailView = view
        with(detailView.viewBinding) {
            bitcoinTrade.applyStyle(AppConfig.buttonStyle)
            redirectButtons.applyStyle(AppConfig.buttonStyle)

            bitcoinTrade.text = AppConfig.tradeWidgetConfigsModel.tradeMoreBitcoinButtonText.orEmpty()
            bitcoinTrade.setOnClickListener(ActionClickListener2(detailView, 11))

            redirectButtons.text = AppConfig.tradeWidgetConfigsModel.goToAccountsButtonText.orEmpty()
            redirectButtons.setOnClickListener(NavigationClickListener(detailView, 10))

            tvDisclosure.text = AppConfig.tradeWidgetConfigsModel.receiptDisclaimer.orEmpty()
            DisclosureHelper.collapseDisclosureIfNeeded(
                tvDisclosure,
                detailView.context,
                false,
                false,
                6
            )
        }

        // With no extras at all, nothing is shown or fetched.
        intent.extras?.also { bundle ->
            val detailInteractor = interactor
            // Defaults to false when the key is absent.
            val isConfirmation = bundle.getBoolean("TRANSACTION_IS_CONFIRMATION", false)
            if (bundle.containsKey("TRANSACTION_DETAIL")) {
                // A transaction passed in directly is shown without fetching
                val detail = bundle.get("TRANSACTION_DETAIL")
                // A value of another type under this key is ignored, and no error state is posted.
                if (detail is CryptoTransactionDetailModel) {
                    detailInteractor.setTransactionDetail(detail, isConfirmation)
                }
            } else {
                // Otherwise the transaction is fetched by its id
                bundle.getString("TRANSACTION_ID")?.let { transactionId ->
                    if (transactionId.isNotEmpty()) {
                        // Loading is signalled and the listener is attached before execute, so the
                        // response reaches the interactor.
                        detailInteractor.dataSource.onLoadingStarted()
                        val repository = detailInteractor.repository
                        repository.transactionDetailListener = detailInteractor.listener
                        GetCryptoTransactionCommand(repository.context, repository, transactionId).execute()
                    } else {
                        // An empty id is reported through the data source. A missing or null
                        // TRANSACTION_ID skips this block, and the state manager behind the data
                        // source's weak reference is asked to show the transaction error. If that
                        // reference has been cleared, nothing happens.
                        detailInteractor.dataSource.onMissingTransactionId()
                    }
                } ?: detailInteractor.dataSource.controller.get()?.showTransactionError()
            }
        }
    }

}
