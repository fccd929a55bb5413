/*
 * Runs the mobile cash flow from a single fragment container. On the first create it asks the view
 * model for enrolled accounts, and three LiveData observers send the results into callbacks. An
 * enabled enrolled account opens the request-code screen. A missing customer record opens the
 * welcome screen. Otherwise the open checking accounts are filtered to eligible ones: one is
 * enrolled automatically, several open a picker, and none shows a snackbar. Every loading change
 * toggles one shared progress dialog, and every error goes through showError.
 */
package com.banking.bankinglibrary.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import tracking.AnalyticsTracker
import app.accounts.AccountRepository
import app.binding.FrameLayoutHolder
import app.callbacks.CallbackObserver
import app.callbacks.ResourceWrapperCallbackObserver
import app.callbacks.ResultCallback
import app.common.DialogFactory
import app.common.ViewFinder
import app.listeners.MobileCashFaqFragment
import app.listeners.MobileCashRequestCodeFragment
import app.listeners.MobileCashWelcomeFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment
import com.banking.bankinglibrary.analytics.IfsAppSection
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.business.MobileCashViewModel
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccountStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView

class MobileCashActivity : NestedFragmentActivity() {

    /**
     * All four screens in controllerIds share this one container.
     */
    override val fragmentContainerId: Int
        get() = R.id.mobileCashFragmentContainer

    /**
     * The getter builds a new LinkedHashMap on each read, so the order of insertion is kept; every
     * entry maps to the same container.
     */
    override val controllerIds: Map<Class<out BaseFragment>, Int>
        get() {
            return LinkedHashMap<Class<out BaseFragment>, Int>().apply {
                put(MobileCashWelcomeFragment::class.java, fragmentContainerId)
                put(MobileCashRequestCodeFragment::class.java, fragmentContainerId)
                put(MobileCashFaqFragment::class.java, fragmentContainerId)
                put(MobileCashSelectAccountFragment::class.java, fragmentContainerId)
            }
        }

    override fun getNavigationItem(): StaticNavigationItem
        = StaticNavigationItem.MOBILE_CASH

    override fun isBillPay(): Boolean {
        return true
    }

    /**
     * Holds the root layout and its fragment container; it is set in onCreate before the observers
     * that use it are registered.
     */
    private lateinit var binding: FrameLayoutHolder

    private lateinit var viewModel: MobileCashViewModel

    /**
     * Built once in onCreate and shared by the onLoading of all three callbacks.
     */
    private lateinit var progress: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so the required child views can be checked before
        // setContentView.
        val rootView = layoutInflater.inflate(R.layout.mobile_cash_activity, null, false)
        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // without these views fails at create rather than on first use.
        binding = rootView.run {
            // The layout must contain the bottom navigation even though the holder does not keep it
            ViewFinder.findChildView(R.id.bottom_nav_include, this) as BottomNavigationView?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.bottom_nav_include))
            val container = ViewFinder.findChildView(R.id.mobileCashFragmentContainer, this) as FrameLayout?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.mobileCashFragmentContainer))
            FrameLayoutHolder(this as ConstraintLayout, container)
        }

        setContentView(rootView)
        progress = DialogFactory.getDialogBuilder().buildDialog(AlertDialog.Builder(this), Utils.getStringForId(R.string.Please_wait),this)

        // True when opened from a bottom navigation item; then home is disabled, and the back key
        // in NestedFragmentActivity asks for logout instead of going back.
        navigationPending = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)

        actionBarWrapper.apply {
            setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD)
            if (navigationPending) {
                setHomeEnabled(false)
            } else {
                setHomeEnabled(true)
            }
        }

        // A ViewModel survives configuration changes, so the fetch runs only when there is no
        // saved state; LiveData hands its latest value to the newly attached observers instead.
        viewModel = ViewModelProviders.of(this).get(MobileCashViewModel::class.java).apply {
            enrolledAccountsState.observe(this@MobileCashActivity, ResourceWrapperCallbackObserver(accountStatusCallback))
            createdAccountState.observe(this@MobileCashActivity, CallbackObserver(newAccountCallback))
            eligibleAccountsState.observe(this@MobileCashActivity, CallbackObserver(eligibleAccountsCallback))

            if (savedInstanceState == null) {
                getEnrolledAccounts()
            }
        }
    }

    /**
     * Showing progress hides the container, but hiding progress only dismisses the dialog; each
     * path that shows a screen sets the container back to VISIBLE itself.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.container.visibility = View.GONE
            progress.show()
        } else {
            progress.dismiss()
        }
    }

    /**
     * Analytics are recorded before branching. For example, three eligible accounts open the
     * picker with the list in its arguments; one account is enrolled directly and its result
     * arrives in newAccountCallback; zero shows a snackbar.
     */
    private fun showEligibleAccounts(accounts: List<MobileCashEligibleAccount>) {
        AnalyticsTracker.trackSection(IfsAppSection.MOBILE_CASH)
        AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_OPENED)
        if (accounts.size > 1) {
            binding.container.visibility = View.VISIBLE
            val fragment = MobileCashSelectAccountFragment()
            fragment.arguments = Bundle().apply {
                // Copied into an ArrayList because putParcelableArrayList takes that type.
                putParcelableArrayList("eligibleCheckingAccounts", ArrayList(accounts))
            }
            showControllerFragment(fragment, fragmentContainerId, false)
        } else if (accounts.size == 1) {
            val account = accounts.first()
            viewModel.createNewMobileCashAccount(account)
        } else {
            showSnackbar(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
        }
    }

    /**
     * Only open checking accounts are considered; the eligible subset comes back through
     * eligibleAccountsCallback.
     */
    private fun loadCheckingAccount() {
        val checkingAccounts = AccountRepository.getOpenAccounts(Account.AccountTypeEnum.CHECKING)

        if (checkingAccounts.isNotEmpty()) {
            viewModel.getAccountsThatCanBeUsedForMobileCash(checkingAccounts)
        } else {
            showSnackbar(R.string.mobile_cash_welcome_error_no_checking_account)
        }
    }

    /**
     * A bad-auth error hides progress, logs out and shows a network toast whatever errorId is.
     * Otherwise a snackbar keeps the user on the current screen if any fragment is shown; with no
     * fragment there is nothing to stay on, so a toast is shown and the activity finishes.
     */
    fun showError(throwable: Throwable, @StringRes errorId: Int) {
        if (throwable is MobileCashBadAuthException) {
            progress.hide()
            performLogout()
            Toast.makeText(this, R.string.Network_Error, Toast.LENGTH_LONG).show()
        } else if (supportFragmentManager.fragments.isNotEmpty()) {
            showSnackbar(errorId)
        } else {
            Toast.makeText(this, errorId, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun showAccountDetails(enrolledAccount: MobileCashAccount) {
        binding.container.visibility = View.VISIBLE
        val fragment = MobileCashRequestCodeFragment.newInstance(enrolledAccount)
        showControllerFragment(fragment, fragmentContainerId, false)
    }

    /**
     * Handles the enrolled-accounts result, wrapped in ResourceWrapperCallbackObserver rather than
     * CallbackObserver.
     */
    private val accountStatusCallback = object: ResultCallback<List<MobileCashAccount>> {
        override fun onSuccess(data: List<MobileCashAccount>) {
            // find takes the first ENABLED entry; for [DISABLED, ENABLED] the second account is
            // shown, and if none is enabled enrollment starts.
            val enabledAccount = data.find { it.status == MobileCashAccountStatus.ENABLED }
            if (enabledAccount != null) {
                showAccountDetails(enabledAccount)
            } else {
                loadCheckingAccount()
            }
        }

        override fun onFailure(error: Throwable) {
            showError(error, R.string.mobile_cash_request_code_generic_error)
        }

        // CUSTOMER_NOT_FOUND opens the welcome screen, and ACCOUNT_NOT_FOUND starts enrollment as
        // if no account were enabled. Any other code or exception type is reported like a normal
        // failure.
        override fun onRecoverableFailure(error: Throwable) {
            if (error is MobileCashRecordNotFoundException) {
                when(error.error.code) {
                    MobileCashErrorCode.CUSTOMER_NOT_FOUND -> {
                        binding.container.visibility = View.VISIBLE
                        val fragment = MobileCashWelcomeFragment()
                        showControllerFragment(fragment, fragmentContainerId, false)
                    }
                    MobileCashErrorCode.ACCOUNT_NOT_FOUND -> {
                        loadCheckingAccount()
                    }
                    else -> {
                        showError(error, R.string.mobile_cash_request_code_generic_error)
                    }
                }
            } else {
                showError(error, R.string.mobile_cash_request_code_generic_error)
            }
        }

        override fun onLoading(loading: Boolean) {
            setProgressVisible(loading)
        }
    }

    /**
     * Receives the result of createNewMobileCashAccount from showEligibleAccounts.
     */
    private val newAccountCallback = object: ResultCallback<List<MobileCashAccount>> {
        override fun onSuccess(data: List<MobileCashAccount>) {
            // Only the first account is shown; first() throws NoSuchElementException on an empty
            // list.
            showAccountDetails(data.first())
        }

        override fun onFailure(error: Throwable) {
            showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onRecoverableFailure(error: Throwable) {
            showError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }

        override fun onLoading(loading: Boolean) {
            setProgressVisible(loading)
        }
    }

    private val eligibleAccountsCallback = object: ResultCallback<List<MobileCashEligibleAccount>> {
        override fun onSuccess(data: List<MobileCashEligibleAccount>) {
            showEligibleAccounts(data)
        }

        override fun onFailure(error: Throwable) {
            showError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        // A recoverable failure is treated as zero eligible accounts, so the user sees the
        // no-eligible-account snackbar instead of the loading error.
        override fun onRecoverableFailure(error: Throwable) {
            showEligibleAccounts(listOf())
        }

        override fun onLoading(loading: Boolean) {
            setProgressVisible(loading)
        }
    }
    companion object {
        const val INITIAL_INDEX = 0
    }
}
