/*
 * Assigns fields of each fragment type from the singleton component's providers, and forwards
 * view-model factory requests to the activity component it was built under. Each dedicated inject
 * method sets sessionManager from sessionStoreProvider and dataCache from storageProvider, and
 * several also add one member from storageProvider. inject(BaseFragment) is the one generic entry
 * point; it dispatches two subclasses to their dedicated methods. The only state kept is the two
 * component references.
 */
package app.injection;

import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.activities.fragment.PRListFragment;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;
import com.banking.bankinglibrary.activities.fragment.SettingsFragment;
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

import app.listeners.AccountDetailsFragment;
import app.listeners.P2PErrorFragment;
import app.listeners.SsoBrowserFragment;
import app.banking.transactions.TransactionsFragment;
import app.crypto.dashboard.CryptoTradeDashboardFragment;
import app.p2p.screens.BaseFragment;
import app.viewmodel.ViewModelFactoryInputs;

/**
 * Fragment-scoped component: injects the singleton-scoped session and cache
 * dependencies into fragments.
 */
public final class FragmentInjector extends FragmentComponentBase {
    /**
     * Its providers supply every value assigned in this class.
     */
    public final SingletonCImpl singletonComponent;
    /**
     * Read only by createViewModelFactory(), so fragments share the view-model setup of the
     * activity component that built them.
     */
    public final ActivityInjector activityComponent;

    public FragmentInjector(SingletonCImpl singletonComponent,
                     ActivityInjector activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public void injectTransferDetailFragment(TransferDetailFragment transferDetailFragment) {
        transferDetailFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        transferDetailFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectPRListFragment(PRListFragment prListFragment) {
        prListFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        prListFragment.dataCache = singletonComponent.storageProvider.get();
        // confirmationDialogHelper gets its own storageProvider.get() result, separate from the
        // one used for dataCache.
        prListFragment.confirmationDialogHelper = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectSRTViewFragment(SRTViewFragment srtViewFragment) {
        srtViewFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        srtViewFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectFragment(BaseLoginFragment baseLoginFragment) {
        baseLoginFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        baseLoginFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectAccountDetailsFragment(AccountDetailsFragment accountDetailsFragment) {
        accountDetailsFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        accountDetailsFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectP2PRegistration(P2PRegistrationFragment p2PRegistrationFragment) {
        p2PRegistrationFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        p2PRegistrationFragment.dataCache = singletonComponent.storageProvider.get();
        // registrationData is drawn from storageProvider, in a separate get() call from dataCache.
        p2PRegistrationFragment.registrationData = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectCheckDepositConfirmationFragment(CheckDepositConfirmationFragment checkDepositConfirmationFragment) {
        checkDepositConfirmationFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        checkDepositConfirmationFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectReceiptFragment(TransactionsFragment transactionsFragment) {
        transactionsFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        transactionsFragment.dataCache = singletonComponent.storageProvider.get();
        transactionsFragment.router = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectStatementFragment(CryptoTradeDashboardFragment cryptoTradeDashboardFragment) {
        cryptoTradeDashboardFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        cryptoTradeDashboardFragment.dataCache = singletonComponent.storageProvider.get();
        cryptoTradeDashboardFragment.routerInterface = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
        settingsFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        settingsFragment.dataCache = singletonComponent.storageProvider.get();
        // accountPreferencesHelper comes from storageProvider, as dataCache does.
        settingsFragment.accountPreferencesHelper = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectDispAttributionFragment(DispAttributionFragment dispAttributionFragment) {
        dispAttributionFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        dispAttributionFragment.dataCache = singletonComponent.storageProvider.get();
        // flowNavigator comes from storageProvider, as dataCache does.
        dispAttributionFragment.flowNavigator = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectP2PErrorFragment(P2PErrorFragment p2PErrorFragment) {
        p2PErrorFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        p2PErrorFragment.dataCache = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectP2PFragment(P2PFragment p2PFragment) {
        p2PFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        p2PFragment.dataCache = singletonComponent.storageProvider.get();
        // accountSession comes from storageProvider, not from sessionStoreProvider.
        p2PFragment.accountSession = singletonComponent.storageProvider.get();
    }

    @Override
    public void inject(SsoBrowserFragment ssoBrowserFragment) {
        ssoBrowserFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        ssoBrowserFragment.dataCache = singletonComponent.storageProvider.get();
        // hostHelper comes from storageProvider, as dataCache does.
        ssoBrowserFragment.hostHelper = singletonComponent.storageProvider.get();
    }

    /**
     * BaseFragment gets only sessionManager; no dataCache is assigned to it here. The crypto
     * dashboard and transactions tabs also get their own members.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
        baseFragment.sessionManager = singletonComponent.sessionStoreProvider.get();
        // CryptoTradeDashboardFragment is tested first, so a fragment that is an instance of both
        // types gets only the dashboard method.
        if (baseFragment instanceof CryptoTradeDashboardFragment) {
            injectStatementFragment((CryptoTradeDashboardFragment) baseFragment);
        } else if (baseFragment instanceof TransactionsFragment) {
            injectReceiptFragment((TransactionsFragment) baseFragment);
        }
    }

    @Override
    public ViewModelFactoryInputs createViewModelFactory() {
        // Each call yields new inputs from the activity component: an empty set and a new
        // ViewModelScopeBuilder over that component's singleton and retained components.
        return activityComponent.createViewModelFactory();
    }
}
