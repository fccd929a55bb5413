/*
 * Shows account details with a second area for the chosen account, laid out as one pane or two
 * depending on whether the inflated layout contains a single_pane view. The paneController adds,
 * finds and removes fragments by the string keys from getFragmentKey and places them with
 * getContainerId. AccountDetailsFragment always goes in the prime frame, and transaction history,
 * additional details and an SSO browser go in the second frame, which is the same frame in
 * single-pane mode. The selected account and the pane state are written in onSaveInstanceState and
 * read back in onCreate. Event-bus registration between onStart and onStop lets reselect events
 * return the screen to account details.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.common.AccountManagerHolder;
import events.AccountReselectedEvent;
import app.listeners.AccountDetailsFragment;
import fragments.AdditionalAccountDetailsFragment;
import app.listeners.SsoBrowserFragment;
import app.listeners.TransactionHistoryFragment;
import app.p2p.screens.FragmentStateManager;
import session.SessionManager;
import tracking.AnalyticsTracker;
import app.ui.AccountDetailFragmentListener;
import ui.AccountDetailInjector;

import com.squareup.otto.Subscribe;

import java.util.List;

public class AccountDetailActivity extends AccountDetailInjector implements FragmentStateManager.FragmentAdapter, AccountDetailsFragment.AccountsCallback, TransactionHistoryFragment.AccountSelectionListener {
    public static final int NO_FLAG = 0;
    /**
     * Account last chosen through onAccountSelected; saved under CurrentAccountKey, restored in
     * onCreate and shown again by onResume in dual-pane mode.
     */
    public Account currentAccount;
    /**
     * Adds, finds and removes fragments by the keys from getFragmentKey, and holds the pane state
     * that is saved and restored across recreation.
     */
    public FragmentStateManager paneController;
    /**
     * True when the inflated layout has a single_pane view; set in onCreate only after the layout
     * is in place.
     */
    public boolean singlePane;
    /** Whether selecting an account records the account summary analytics. */
    public boolean isAccountSummaryShown = true;
    /**
     * Frame that holds AccountDetailsFragment; secondView holds every other fragment and is the
     * same view as primeView in single-pane mode.
     */
    public View primeView;
    public View secondView;
    /**
     * Registered with the fragment manager as an attach listener in onCreate.
     */
    public final AccountDetailFragmentListener backStackListener = new AccountDetailFragmentListener(this);

    /**
     * In single-pane mode the other three fragments are removed first, so AccountDetailsFragment
     * is left as the only content; in dual-pane mode the second frame is left untouched.
     */
    public final void showAccountDetails() {
        if (this.singlePane) {
            AdditionalAccountDetailsFragment additionalDetailsFragment = (AdditionalAccountDetailsFragment) this.paneController.findFragment("AdditionalAccountDetailsFragment");
            if (additionalDetailsFragment != null) {
                this.paneController.removeFragment(additionalDetailsFragment);
            }
            SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) this.paneController.findFragment("SSOBrowserFragment");
            if (ssoBrowserFragment != null) {
                this.paneController.removeFragment(ssoBrowserFragment);
            }
            TransactionHistoryFragment historyFragment = (TransactionHistoryFragment) this.paneController.findFragment("AccountsHistoryFragment");
            if (historyFragment != null) {
                this.paneController.removeFragment(historyFragment);
            }
        }
        if (((AccountDetailsFragment) this.paneController.findFragment("AccountDetailFragment")) == null) {
            AccountDetailsFragment accountDetailsFragment = new AccountDetailsFragment();
            Bundle intentExtras = getIntent().getExtras();
            Bundle args = new Bundle();
            // The loading dialog is shown unless the launching intent carries ACCOUNTS_CLICKED set
            // to true: no extras gives true, and ACCOUNTS_CLICKED true gives false.
            args.putBoolean("SHOW_LOADING_DIALOG", intentExtras == null || !intentExtras.getBoolean("ACCOUNTS_CLICKED"));
            accountDetailsFragment.setArguments(args);
            this.paneController.addFragment(accountDetailsFragment);
        }
    }

    /**
     * A non-null account with SSO available and a valid SSO URL opens the browser instead.
     * Otherwise any browser and additional details are removed, and the transaction history shows
     * the account, either created with it when absent or told to switch when present. A null
     * account skips the SSO check and goes to the history.
     */
    public final void showAccount(Account account) {
        if (account != null && AccountManagerHolder.isSsoAvailable(account) && Utils.isValidUrl(AccountManagerHolder.getSsoRequestUrl(account))) {
            showSsoBrowser(account);
            return;
        }
        SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) this.paneController.findFragment("SSOBrowserFragment");
        if (ssoBrowserFragment != null) {
            this.paneController.removeFragment(ssoBrowserFragment);
        }
        AdditionalAccountDetailsFragment additionalDetailsFragment = (AdditionalAccountDetailsFragment) this.paneController.findFragment("AdditionalAccountDetailsFragment");
        if (additionalDetailsFragment != null) {
            this.paneController.removeFragment(additionalDetailsFragment);
        }
        TransactionHistoryFragment historyFragment = (TransactionHistoryFragment) this.paneController.findFragment("AccountsHistoryFragment");
        if (historyFragment == null) {
            TransactionHistoryFragment newHistoryFragment = new TransactionHistoryFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            // The pane mode is passed only when the history fragment is created; an existing one
            // keeps the arguments it was created with.
            args.putBoolean("IS_SINGLE_PANE_KEY", this.singlePane);
            newHistoryFragment.setArguments(args);
            this.paneController.addFragment(newHistoryFragment);
            return;
        }
        historyFragment.showAccount(account);
    }

    @Override
    public void onAccountSelected(Account account) {
        this.currentAccount = account;
        showAccount(account);
    }

    /**
     * Removes additional details and history so that the browser is the only content in the second
     * frame.
     */
    public final void showSsoBrowser(Account account) {
        AdditionalAccountDetailsFragment additionalDetailsFragment = (AdditionalAccountDetailsFragment) this.paneController.findFragment("AdditionalAccountDetailsFragment");
        if (additionalDetailsFragment != null) {
            this.paneController.removeFragment(additionalDetailsFragment);
        }
        TransactionHistoryFragment historyFragment = (TransactionHistoryFragment) this.paneController.findFragment("AccountsHistoryFragment");
        if (historyFragment != null) {
            this.paneController.removeFragment(historyFragment);
        }
        SsoBrowserFragment ssoBrowserFragment = (SsoBrowserFragment) this.paneController.findFragment("SSOBrowserFragment");
        if (ssoBrowserFragment == null) {
            SsoBrowserFragment fragment = new SsoBrowserFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_EXTERNAL_BROKER_URL", true);
            args.putBoolean("KEY_SSO_SHOW_CHROME_ALERT", false);
            args.putString("key_launch_screen", "navigation_screen");
            args.putString("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(com.banking.bankinglibrary.R.string.Account_DetailScreen_Title));
            args.putString("KEY_SSO_REQUEST_URL", AccountManagerHolder.getSsoRequestUrl(account));
            fragment.setArguments(args);
            this.paneController.addFragment(fragment);
            return;
        }
        // Replace an existing browser with a fresh one for this account.
        this.paneController.removeFragment(ssoBrowserFragment);
        // The repeated call takes the add branch, so the new browser is built with this account's
        // URL.
        showSsoBrowser(account);
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        // Picks the navigation item from the session's bmaEnabled flag.
        return SessionManager.getInstance().bmaEnabled ? StaticNavigationItem.BMA_ACCOUNTS : StaticNavigationItem.ACCOUNTS;
    }

    @Override
    public final void onFragmentStackChanged() {
        // The last fragment in the manager's list is taken as the active one and cast to
        // BaseBankingFragment, so at least one fragment must be attached and the last must be of
        // that type.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        BaseBankingFragment activeFragment = (BaseBankingFragment) getSupportFragmentManager().getFragments().get(fragments.size() - 1);
        if (this.singlePane) {
            // Only the topmost fragment stays visible to accessibility services.
            for (Fragment fragment : fragments) {
                View view = fragment.getView();
                if (view != null) {
                    if (fragment.equals(activeFragment)) {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }
        } else if (activeFragment instanceof AdditionalAccountDetailsFragment) {
            for (Fragment fragment : fragments) {
                View view = fragment.getView();
                if (view != null && fragment instanceof TransactionHistoryFragment) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }
        } else if (activeFragment.getView() != null) {
            activeFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Subscribe
    public void onAccountItemReselected(AccountReselectedEvent event) {
        showAccountDetails();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateFeatureFlags();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Registered before any fragment is restored or added below, so the listener also sees
        // fragments that are recreated from saved state.
        supportFragmentManager.addFragmentOnAttachListener(this.backStackListener);
        this.paneController = new FragmentStateManager(this, getSupportFragmentManager());
        // Saved state gives back the chosen account and the pane state that onSaveInstanceState
        // wrote under the same keys.
        if (savedInstanceState != null) {
            this.currentAccount = (Account) savedInstanceState.getParcelable("CurrentAccountKey");
            this.paneController.restoreState(savedInstanceState.getBundle("DualPaneStateKey"));
        }
        setupContentLayout(com.banking.bankinglibrary.R.layout.account_details_activity, true, new int[0]);
        // primeView and secondView are set before fragments are recreated or added, because
        // getContainerId reads them to place each fragment.
        this.singlePane = findViewById(com.banking.bankinglibrary.R.id.single_pane) != null;
        View primeFrame = findViewById(com.banking.bankinglibrary.R.id.prime_frame);
        View secondFrame = findViewById(com.banking.bankinglibrary.R.id.second_frame);
        this.primeView = primeFrame;
        this.secondView = this.singlePane ? primeFrame : secondFrame;
        // Fragments recorded in the saved pane state are rebuilt; a fresh start shows account
        // details instead.
        if (!this.paneController.savedFragments.isEmpty()) {
            this.paneController.recreateFragments();
        } else {
            showAccountDetails();
        }
        Intent intent = getIntent();
        if ("android.intent.action.SEARCH".equals(intent.getAction())) {
            intent.getStringExtra("query");
        }
        actionBarHelper.setHomeEnabled(false);
        // Cache half of the screen dimensions measured in portrait orientation.
        if (Utils.halfPortraitWidth == 0) {
            int h = Utils.getScreenHeightPixels();
            int w = Utils.getScreenWidthPixels();
            // Orientation 1 is portrait, so the measured height and width are used as they are; in
            // landscape they are swapped. For example, 2400 wide by 1080 high gives
            // halfPortraitHeight 1200 and halfPortraitWidth 540. The zero check makes this run
            // only while the static field is still unset.
            if (getResources().getConfiguration().orientation == 1) {
                Utils.halfPortraitHeight = h / 2;
                Utils.halfPortraitWidth = w / 2;
            } else {
                Utils.halfPortraitHeight = w / 2;
                Utils.halfPortraitWidth = h / 2;
            }
        }
        appLifecycleHelper.start(getApplication());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the back stack while more fragments exist than the base layout needs: one in
        // single pane, two in dual pane (AccountDetailsFragment plus one second-frame fragment).
        // With three fragments in dual pane back pops; with two it falls through to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int minimumFragmentCountForBackPress = this.singlePane ? 1 : 2;
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getFragments().size() > minimumFragmentCountForBackPress) {
                fragmentManager.popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with ACCOUNTS_CLICKED set to true resets the screen to account details.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("ACCOUNTS_CLICKED")) {
            showAccountDetails();
        }
        TransactionHistoryFragment historyFragment = (TransactionHistoryFragment) this.paneController.findFragment("AccountsHistoryFragment");
        // A search intent forwards a non-empty query to the history fragment found above; without
        // a history fragment the query is dropped.
        if (intent != null && "android.intent.action.SEARCH".equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            if (!TextUtils.isEmpty(query) && historyFragment != null) {
                historyFragment.sendSearchQuery(query);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.ACCOUNT_TNX);
        AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);
        Account account = this.currentAccount;
        // Only in dual pane is the current account shown again on resume, which keeps the second
        // frame in step with it.
        if (account != null && !this.singlePane) {
            showAccount(account);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CurrentAccountKey", this.currentAccount);
        outState.putBundle("DualPaneStateKey", this.paneController.saveState());
        // Stored with the rest, although onCreate recomputes singlePane from the layout rather
        // than reading this value.
        outState.putBoolean("IS_SINGLE_PANE_KEY", this.singlePane);
    }

    @Override
    public final void onStart() {
        // Registers before super.onStart and unregisters after super.onStop, so reselect events
        // arrive only during the started period.
        Utils.getEventBus().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Utils.getEventBus().unregister(this);
    }

    @Override
    public final void showAdditionalDetails(Account account) {
        AdditionalAccountDetailsFragment topDetailsFrag = (AdditionalAccountDetailsFragment) this.paneController.findFragment("AdditionalAccountDetailsFragment");
        if (topDetailsFrag == null) {
            AdditionalAccountDetailsFragment newDetailsFragment = new AdditionalAccountDetailsFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            newDetailsFragment.setArguments(args);
            this.paneController.addFragment(newDetailsFragment);
        }
    }

    @Override
    public final String getFragmentKey(Fragment fragment) {
        if (fragment instanceof AccountDetailsFragment) {
            return "AccountDetailFragment";
        }
        if (fragment instanceof TransactionHistoryFragment) {
            return "AccountsHistoryFragment";
        }
        if (fragment instanceof AdditionalAccountDetailsFragment) {
            return "AdditionalAccountDetailsFragment";
        }
        if (fragment instanceof SsoBrowserFragment) {
            return "SSOBrowserFragment";
        }
        return "";
    }

    @Override
    public final int getContainerId(Fragment fragment, String key) {
        if (fragment instanceof AccountDetailsFragment) {
            return this.primeView.getId();
        }
        return this.secondView.getId();
    }
}
