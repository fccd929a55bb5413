/*
 * Lets the user pick one of the eligible accounts passed in the arguments and registers it for
 * mobile cash. onCreate reads the eligible list and gets the view model, and onCreateView wraps
 * the layout and its list in a holder. onViewCreated subscribes the result callback to the view
 * model's accounts, then matches each eligible number against the session's account details to
 * fill the list. Tapping an item maps it back to its eligible entry and calls createAccount. The
 * callback gets that result and shows the request code screen for the first returned account.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accountutils.unencryptedMaskedAccountNumber
import app.adapters.AccountAdapter
import app.binding.ConstraintRecyclerHolder
import bundleutils.verifyArgExist
import app.listeners.MobileCashRequestCodeFragment
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.business.MobileCashAccountsViewModel
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import tracking.AnalyticsTracker
import callbacks.CallbackObserver
import callbacks.ResultCallback
import session.SessionManager
import app.common.ViewFinder

/**
 * Displays the eligible accounts from which the user can choose. Once the user selects an
 * account, it is registered for mobile cash and the request code screen is shown.
 */
class MobileCashSelectAccountFragment : BaseFragment() {
    private lateinit var viewModel: MobileCashAccountsViewModel
    private lateinit var mobileCashAccounts: ArrayList<MobileCashEligibleAccount>
    private var binding: ConstraintRecyclerHolder? = null

    /**
     * Receives the outcome of createAccount through the observer registered in onViewCreated;
     * loading changes show or dismiss the loading dialog.
     */
    private val listener = object : ResultCallback<List<MobileCashAccount>> {
        override fun onError(e: Throwable) {
            // Throws IllegalStateException if the fragment is no longer attached when the error
            // arrives.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity)
                    .showError(e, R.string.mobile_cash_select_account_error_creating_account)
        }

        override fun onProgressChanged(loading: Boolean) {
            if (loading) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        override fun onSuccess(data: List<MobileCashAccount>) {
            // Throws NoSuchElementException on an empty list; only the first returned account is
            // passed on.
            val account = data.first()

            AnalyticsTracker.logAppState(IfsAppState.MOBILE_CASH_USER_REGISTERED)

            val target = MobileCashRequestCodeFragment.newInstance(account)
            // The new screen goes into the container that holds this fragment's view, found
            // through the parent's id.
            requireIFSActivity().showControllerFragment(target, (requireView().parent as ViewGroup).id,
                    false)
        }

        override fun onFailure(e: Throwable) {
        }
    }

    companion object {
        const val KEY_ACCOUNTS = "eligibleCheckingAccounts"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments.verifyArgExist(KEY_ACCOUNTS)

        // The !! relies on the check above; without it a missing list would fail here with
        // NullPointerException.
        mobileCashAccounts = requireArguments().getParcelableArrayList(KEY_ACCOUNTS)!!

        viewModel = ViewModelProviders.of(this).get(MobileCashAccountsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.mobile_cash_select_account_fragment, container, false)
        // Fails at once, naming the resource, when the layout has no list view.
        val recyclerView = ViewFinder.findChildView(R.id.mobileCashSelectAccountList, view) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: "
                        + view.resources.getResourceName(R.id.mobileCashSelectAccountList))
        val layout = view as ConstraintLayout
        binding = ConstraintRecyclerHolder(layout, recyclerView)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the holder releases the old view; onViewCreated uses it with !!, so it is only
        // valid between onCreateView and onDestroyView.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        requireIFSActivity().actionBarWrapper
                .setTitle(getString(R.string.mobile_cash_select_account_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so a recreated view does not receive duplicate callbacks.
        viewModel.accounts.observe(viewLifecycleOwner, CallbackObserver(listener))

        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(context, 1))

        // Account details matching the number of each eligible account
        val accountDetailsDataContainer = SessionManager.getDataStore()
                .getDataContainer(AccountDetailsDataContainer::class.java.name) as AccountDetailsDataContainer?
        val data: List<Account> = if (accountDetailsDataContainer == null) {
            emptyList()
        } else {
            // Keeps the eligible order and drops eligible numbers with no matching details; for
            // example, eligible A and B with details only for B gives a one-item list.
            mobileCashAccounts.mapNotNull { eligible ->
                accountDetailsDataContainer.list.firstOrNull {
                    it.unencryptedMaskedAccountNumber == eligible.accountNumber
                }
            }
        }
        // Every item comes from a match above, so first finds the eligible entry with the same
        // number.
        binding!!.recyclerView.adapter = AccountAdapter(data) { selected ->
            val account =
                    mobileCashAccounts.first { it.accountNumber == selected.unencryptedMaskedAccountNumber }

            viewModel.createAccount(account)
        }

        // Covers both a missing details container and a list with no matches.
        if (data.isEmpty()) {
            showSnackbar(R.string.mobile_cash_select_account_no_eligible_accounts)
        }
    }
}
