/*
 * Runs the bill pay startup and then shows either three payment tabs or an error state. On a fresh
 * start it shows a progress dialog and starts BillPayStartupService with a list of startup
 * requests. It then waits on the event bus, which it joins only between onStart and onStop. A
 * success event with request id 1000 builds the tabs, while a StatusEvent leads to registration,
 * disclosures, a session timeout or an error dialog. The startupFailed and startupComplete flags
 * are saved with the instance state, so recreation rebuilds the tabs or the error state without
 * sending the requests again.
 */
package com.banking.bankinglibrary.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabInfo;
import app.adapters.TabPagerAdapter;
import com.squareup.otto.Subscribe;
import app.common.DialogFactory;
import app.common.ViewFinder;
import data.DataController;
import app.events.StatusEvent;
import app.events.SuccessEvent;
import app.listeners.BillPayFragment;
import app.listeners.BillPayPayeeFragment;
import app.listeners.ErrorStateFragment;
import listeners.RefreshListenerHost;
import app.p2p.screens.NetworkEventDispatcher;
import requests.PayeeRequestHandler;
import session.SessionManager;
import theme.ThemeColors;
import app.ui.BillPayErrorActionListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayExistingPayeeFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDataChangeObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayUserIdInfoObj;
import com.banking.bankinglibrary.model.request.beans.PayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.BillPayStartupService;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BillPayActivity extends IFSActivityController implements RefreshListenerHost
{
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Bundle keys under which onSaveInstanceState stores the two startup flags and onCreate reads
     * them back.
     */
    private static final String BILL_PAY_START_UP_COMPLETE_KEY = "BILL_PAY_START_UP_COMPLETE_KEY";
    private static final String BILL_PAY_START_UP_FAIL_KEY = "BILL_PAY_START_UP_FAIL_KEY";

    /**
     * On recreation, failed restores the error state, and complete alone
     * restores the tabs. While neither is set, onStart replays any startup event the dispatcher
     * kept.
     */
    public boolean startupFailed = false;
    public boolean startupComplete = false;
    /**
     * Code here casts it to BillPayFragment to request payee info for a payee id returned by a
     * child screen, and skips the call while it is null.
     */
    public PaymentRequestHost paymentRequestHost;
    /**
     * Cast to BillPayFragment to select a payee after a result or a MAKE_A_PAYMENT_KEY intent, and
     * skipped while it is null.
     */
    public PaymentFragmentHost paymentFragmentHost;
    /**
     * Cast to BillPayExistingPayeeFragment to delete a payee; onNewIntent reads it while holding
     * the lock on this activity.
     */
    public ExistingPayeeHost existingPayeeHost;
    public TabLayout tabLayout;
    public ViewPager pager;
    public PageChangeListener pageChangeListener;
    /**
     * Assigned only in showPayTabs; the tab switching in onActivityResult, onNewIntent and
     * onPageSelected goes through it, so showPayTabs must have run first.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Holds no duplicates, because addRefreshListener checks contains first; onNewIntent calls
     * each entry when an intent carries from_add_payee.
     */
    public ArrayList refreshListeners = new ArrayList();
    /**
     * Shown only during a fresh startup; either startup event handler cancels it and sets it to
     * null, and onDestroy dismisses whatever is left.
     */
    public AlertDialog loadingDialog;

    /**
     * Empty marker type; the code that uses a holder of this type casts it to a concrete fragment
     * class.
     */
    public interface PaymentRequestHost
    {
    }

    public interface ExistingPayeeHost
    {
    }

    public interface PaymentFragmentHost
    {
    }

    @Override
    public final StaticNavigationItem getNavigationItem()
    {
        // The session's bma flag decides which of the two bill pay navigation items this screen
        // marks.
        return SessionManager.getInstance().bmaEnabled ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupContentLayout(R.layout.bill_pay_activity, false, null);

        actionBarWrapper.setIcon(0);

        // Set when the screen opens from the bottom navigation menu; it turns back navigation off
        // and is passed on when the screen leaves for registration or disclosures.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        if (navigationPending)
        {
            actionBarWrapper.setBackEnabled(false);
        }
        else
        {
            actionBarWrapper.setBackEnabled(true);
        }

        pager = findViewById(R.id.bill_pay_pager);

        // Tab colors follow the theme colors
        tabLayout = (TabLayout) findViewById(R.id.common_tab_layout);
        tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());
        tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.getPrimaryColor()), ThemeColors.getAccentColor());

        // A limit of 3 around the current page covers all three tabs, so switching tabs keeps
        // every tab's fragment alive instead of rebuilding it.
        pager.setOffscreenPageLimit(3);

        pageChangeListener = new PageChangeListener();
        pager.addOnPageChangeListener(pageChangeListener);

        Utils.saveKnownFeature("bill_pay_feature");
        // A saved state means startup already ran in an earlier instance, so no requests are sent
        // and the saved flags decide what to rebuild; startupFailed is checked first.
        if (savedInstanceState != null)
        {
            startupFailed = savedInstanceState.getBoolean(BILL_PAY_START_UP_FAIL_KEY, false);
            startupComplete = savedInstanceState.getBoolean(BILL_PAY_START_UP_COMPLETE_KEY, false);

            if (startupFailed)
            {
                showErrorState();
            }
            else if (startupComplete)
            {
                // The fragment manager has already restored the tab fragments, so each is
                // registered again under the id that showPayTabs gives its tab before the adapter
                // is rebuilt.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();

                if (fragments != null && fragments.size() > 0)
                {
                    for (Fragment fragment : fragments)
                    {
                        if (fragment instanceof BillPayFragment)
                        {
                            registerController((BillPayFragment) fragment, R.id.bill_pay_fragment_id);
                        }
                        else if (fragment instanceof BillPayScheduledPaymentsFragment)
                        {
                            registerController((BaseBankingFragment) fragment, R.id.bill_pay_scheduled_payments_fragment_id);
                        }
                        else if (fragment instanceof BillPayPayeeFragment)
                        {
                            registerController((BaseBankingFragment) fragment, R.id.bill_pay_payee_fragment_id);
                        }
                    }
                }

                showPayTabs();
            }

        }
        else
        {
            if (loadingDialog == null)
            {
                loadingDialog = DialogFactory.getInstance().createProgressDialog(new AlertDialog.Builder(this), Utils.getStringResource(R.string.Please_wait), this);
            }

            loadingDialog.show();

            // Created lazily; onStart uses the same shared instance.
            if (NetworkEventDispatcher.instance == null)
            {
                NetworkEventDispatcher.instance = new NetworkEventDispatcher();
            }

            NetworkEventDispatcher dispatcher = NetworkEventDispatcher.instance;

            Intent intent = getIntent();

            boolean fromBillPayRegistrationSuccess = intent != null && intent.hasExtra("bill_pay_registration_success")
                    && intent.getBooleanExtra("bill_pay_registration_success", false);

            // lastEvent is cleared under the same lock that onStart takes, so an event left over
            // from an earlier startup is not posted again.
            synchronized (dispatcher)
            {
                dispatcher.lastEvent = null;

                SessionManager sessionManager = SessionManager.getInstance();

                // For example, with no saved user id, no registration-success extra and no payee
                // data in the session, the list holds the user id, data change and payee requests,
                // with priorities 1, 1 and 2.
                ArrayList requests = new ArrayList();

                // The user id is only requested while it is not known
                if (sessionManager == null || TextUtils.isEmpty(sessionManager.billPayUserId))
                {
                    BillPayBaseInfoObj userIdRequest = new BillPayUserIdInfoObj();
                    userIdRequest.setPriority(1);
                    requests.add(userIdRequest);
                }

                BillPayBaseInfoObj dataChangeRequest = new BillPayDataChangeObj();
                dataChangeRequest.setPriority(1);
                requests.add(dataChangeRequest);

                // After a successful registration the secure configuration is requested too; no
                // priority is set on this request.
                if (fromBillPayRegistrationSuccess)
                {
                    requests.add(new SecureConfigObj());
                }

                // Payees are fetched only when the session holds no PayeeDataContainer yet.
                if ((PayeeDataContainer) SessionManager.getInstance().getDataContainer(PayeeDataContainer.class.getName()) == null)
                {
                    BillPayBaseInfoObj payeeRequest = new PayeeInfoObj();
                    payeeRequest.setPriority(2);
                    requests.add(payeeRequest);
                }

                // The listener is an inner object of the shared dispatcher and is put in the
                // session before the service starts.
                SessionManager.getInstance().billPayStartupListener = dispatcher.new NetworkListener();

                Intent serviceIntent = new Intent(this, BillPayStartupService.class);
                serviceIntent.putParcelableArrayListExtra("key_requests", requests);
                startService(serviceIntent);
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Joins the bus for the @Subscribe handlers below; onStop leaves it, so these events are
        // handled only while the activity is started.
        Utils.getInstance().register(this);

        if (!startupFailed && !startupComplete)
        {
            if (NetworkEventDispatcher.instance == null)
            {
                NetworkEventDispatcher.instance = new NetworkEventDispatcher();
            }

            NetworkEventDispatcher dispatcher = NetworkEventDispatcher.instance;

            synchronized (dispatcher)
            {
                // Hand over the startup event kept by the dispatcher
                if (dispatcher.lastEvent != null)
                {
                    // Posting now, after register, delivers the kept startup event to this
                    // activity's handlers; clearing it next means it is handled only once.
                    Utils.getInstance().post(dispatcher.lastEvent);

                    dispatcher.lastEvent = null;
                }
            }
        }
        else
        {
            if (NetworkEventDispatcher.instance == null)
            {
                NetworkEventDispatcher.instance = new NetworkEventDispatcher();
            }

            NetworkEventDispatcher dispatcher = NetworkEventDispatcher.instance;

            synchronized (dispatcher)
            {
                // Once startup has an outcome, any kept event is dropped so it cannot run the
                // handlers a second time.
                dispatcher.lastEvent = null;
            }
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        Utils.getInstance().unregister(this);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (pager != null)
        {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        if (loadingDialog != null)
        {
            // Dismissing the dialog here keeps it from outliving the window if the activity is
            // destroyed during startup.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the low 16 bits are compared, so a request code with higher bits set, as
        // FragmentActivity adds for requests started from fragments, still reaches its case.
        switch (requestCode & 0xFFFF)
        {
            case 102:
                // Result 103 moves the pager to the scheduled payments tab.
                if (103 == resultCode)
                {
                    int position = pagerAdapter.positionOfClass(BillPayScheduledPaymentsFragment.class);

                    pager.setCurrentItem(position);
                }

                break;
            case 104:
                // Result 112 moves the pager to the Pay tab and selects the returned payee;
                // request 109 handles 112 in the same way.
                if (112 == resultCode)
                {
                    int position = pagerAdapter.positionOfClass(BillPayFragment.class);

                    pager.setCurrentItem(position);

                    if (paymentFragmentHost != null)
                    {
                        String payeeId = data.getStringExtra("payeeId");

                        data.getStringExtra("KEY_EBILL_ID");

                        ((BillPayFragment) paymentFragmentHost).selectPayee(payeeId);
                    }
                }

                break;

            case 109:
                if (112 == resultCode)
                {
                    int position = pagerAdapter.positionOfClass(BillPayFragment.class);

                    pager.setCurrentItem(position);

                    if (paymentFragmentHost != null)
                    {
                        String payeeId = data.getStringExtra("payeeId");

                        data.getStringExtra("KEY_EBILL_ID");

                        ((BillPayFragment) paymentFragmentHost).selectPayee(payeeId);
                    }
                }
                else if (107 == resultCode)
                {
                    // Result 107 requests info for the returned payee; the empty-string default
                    // makes a missing extra count as empty, and no request is made then.
                    if (paymentRequestHost != null)
                    {
                        String payeeId = data.getExtras().getString("payeeId", "");

                        PayeeRequestHandler payeeRequestHandler = (BillPayFragment) paymentRequestHost;

                        if (!TextUtils.isEmpty(payeeId))
                        {
                            payeeRequestHandler.requestPayeeInfo(new BillPayPayeeInfoObj(1083, 2, payeeId));
                        }
                    }
                }
                break;
            default:
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public final void addRefreshListener(RefreshListener refreshListener)
    {
        // contains compares with equals, so a listener equal to one already held is not added a
        // second time.
        if (!refreshListeners.contains(refreshListener))
        {
            refreshListeners.add(refreshListener);
        }
    }

    @Override
    public final void removeRefreshListener(RefreshListener refreshListener)
    {
        if (refreshListeners.contains(refreshListener))
        {
            refreshListeners.remove(refreshListener);
        }
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent != null)
        {
            // The extra only has to be present; its value does not matter.
            if (intent.hasExtra("from_add_payee"))
            {
                for (RefreshListener refreshListener : (ArrayList<RefreshListener>) refreshListeners)
                {
                    refreshListener.onRefresh();
                }
            }

            // When both keys are true, MAKE_A_PAYMENT_KEY wins and the delete is not done.
            if (intent.getBooleanExtra("MAKE_A_PAYMENT_KEY", false))
            {
                int position = pagerAdapter.positionOfClass(BillPayFragment.class);

                pager.setCurrentItem(position);

                if (paymentFragmentHost != null)
                {
                    String payeeId = intent.getStringExtra("payeeId");

                    ((BillPayFragment) paymentFragmentHost).selectPayee(payeeId);
                }
            }
            else if (intent.getBooleanExtra("DELETE_PAYEE_KEY", false))
            {
                String payeeId = intent.getStringExtra("payeeId");

                // When no existing-payee host is set, no payee is deleted and only an error is
                // logged.
                synchronized (this)
                {
                    if (existingPayeeHost != null)
                    {
                        ((BillPayExistingPayeeFragment) existingPayeeHost).deletePayee(payeeId);
                    }
                    else
                    {
                        Utils.logError();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onBillPayRequestSuccessEvent(SuccessEvent successEvent)
    {
        // Only request id 1000 ends startup; other success events change nothing here.
        if (successEvent.requestId == 1000)
        {
            // startupComplete is set even when the configuration turns out to be incomplete;
            // startupFailed is then set as well, and the restore in onCreate checks startupFailed
            // first.
            startupComplete = true;

            if (loadingDialog != null)
            {
                loadingDialog.cancel();
                loadingDialog = null;
            }

            BillPayConfiguration billPayConfig = (BillPayConfiguration) DataController.getConfiguration(BillPayConfiguration.class);

            if (!billPayConfig.isCompleteConfigurationReceived())
            {
                startupFailed = true;

                showErrorState();
            }
            else
            {
                showPayTabs();
            }
        }
    }

    @Subscribe
    public void onBillPayRequestErrorEvent(StatusEvent errorEvent)
    {
        // Every StatusEvent received while the activity is started is treated as a failed
        // startup.
        startupFailed = true;

        if (loadingDialog != null)
        {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        SessionManager sessionManager = SessionManager.getInstance();

        // The error details are looked up in the session under arg2 of the event's message, and
        // may be null.
        ErrorDataContainer errorDataContainer = sessionManager.getErrorData(errorEvent.message.arg2);

        // A user error whose code equals the registration error code opens registration when a
        // valid registration URL is configured; otherwise it shows a Sorry dialog with a back
        // action.
        if (errorDataContainer != null
                && "USER_ERROR".equals(errorDataContainer.getErrorType())
                && errorDataContainer.getErrorCode() != null
                && errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.bp_registration_error_code)))
        {
            BillPayConfiguration billPayConfig = (BillPayConfiguration) DataController.getConfiguration(BillPayConfiguration.class);

            BillPayConfiguration.BillPayRegistrationConfig registrationConfig = billPayConfig.getRegistration();

            if (registrationConfig != null && Utils.isValidUrl(registrationConfig.getUrl()))
            {
                Intent intent = new Intent(getApplicationContext(), BillPayRegistrationActivity.class);

                if (navigationPending)
                {
                    intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
                }
                startActivity(intent);
                // finish takes this screen off the back stack, so going back from registration
                // does not return here.
                finish();
            }
            else
            {
                ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();

                errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
                errorStatusContainer.message = Utils.getStringResource(R.string.bill_noCustomerID);

                ErrorStatus.Action action = ErrorStatus.Action.BACK;

                BillPayErrorActionListener actionListener = new BillPayErrorActionListener(this);

                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();

                errorDialogFragment.actionListener = actionListener;

                // The dialog cannot be cancelled, so the user has to use its back action.
                errorDialogFragment.setCancelable(false);

                Bundle arguments = new Bundle();
                arguments.putString("extra_title", Utils.getStringResource(errorStatusContainer.titleResId));
                arguments.putString("extra_message", errorStatusContainer.getMessage());
                arguments.putSerializable("extra_action", action);
                errorDialogFragment.setArguments(arguments);

                errorDialogFragment.show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());

                showErrorState();
            }
        }
        else if (errorDataContainer != null && errorDataContainer.getErrorCode() != null
                && errorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.bp_disclosure_acceptance_required_error_code)) && Utils.shouldShowBillPayDisclosures())
        {
            // The stored error is cleared before the app leaves for the disclosures screen; this
            // branch runs only when Utils says disclosures should be shown.
            sessionManager.setErrorData(errorEvent.message.arg2, null);

            Intent intent = new Intent(getApplicationContext(), BillPayDisclosuresActivity.class);

            if (navigationPending)
            {
                intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
            }
            startActivity(intent);
            finish();
        }
        else
        {
            // Any other error becomes an ErrorStatus: a session timeout action goes to
            // handleSessionTimeout, anything else gets an error dialog, and both paths show the
            // error state.
            ErrorStatusFactory factory = ViewFinder.find(ErrorStatusFactory.class);

            ErrorStatus errorStatus = factory.createErrorStatus(errorEvent.status, errorDataContainer);

            if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.action))
            {
                handleSessionTimeout(2);
            }
            else
            {
                ErrorDialogFragment
                        .newInstance(errorStatus, new BillPayErrorActionListener(this))
                        .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
            }

            showErrorState();
        }
    }

    public final void showErrorState()
    {
        // The container is made visible before the error fragment is placed in it.
        findViewById(R.id.error_state_container).setVisibility(View.VISIBLE);

        showController(new ErrorStateFragment(), R.id.error_state_container);
    }

    public final void showPayTabs()
    {
        // A new adapter is built on every call. The tab order Pay, Scheduled, Payee fixes the
        // positions that positionOfClass returns, and the fragment ids match those registered on
        // restore in onCreate.
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

        pagerAdapter.fragments.add(new TabInfo(BillPayFragment.class, Utils.getStringResource(R.string.bill_pay_title_pay), R.id.bill_pay_fragment_id, null));
        pagerAdapter.fragments.add(new TabInfo(BillPayScheduledPaymentsFragment.class, Utils.getStringResource(R.string.bill_pay_title_scheduled),
                R.id.bill_pay_scheduled_payments_fragment_id, null));
        pagerAdapter.fragments.add(new TabInfo(BillPayPayeeFragment.class, Utils.getStringResource(R.string.bill_pay_title_payee),
                R.id.bill_pay_payee_fragment_id, null));

        tabLayout.setVisibility(View.VISIBLE);

        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        // The adapter is set before setupWithViewPager so the tabs are created from its page
        // titles.
        pager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(pager);
    }


    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only these two flags carry startup state across recreation.
        outState.putBoolean(BILL_PAY_START_UP_FAIL_KEY, startupFailed);
        outState.putBoolean(BILL_PAY_START_UP_COMPLETE_KEY, startupComplete);
    }

    /**
     * Implemented by listeners added through addRefreshListener; onRefresh runs when an intent
     * with from_add_payee arrives.
     */
    public interface RefreshListener
    {
        void onRefresh();
    }

    /**
     * Handles only page selection; the scroll callbacks do nothing.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public final void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public final void onPageSelected(int position)
        {

            // Each attached PageSelectable fragment whose class sits at the selected position is
            // told it is visible; with one fragment per tab class, only the selected tab's
            // fragment is called.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (Fragment fragment : fragments)
            {
                if (fragment instanceof PageSelectable && pagerAdapter.positionOfClass(fragment.getClass()) == position)
                {
                    ((PageSelectable) fragment).onBecomeVisible();
                }
            }
        }
    }

    /**
     * Implemented by tab fragments that need a callback when their tab is selected.
     */
    public interface PageSelectable
    {
        void onBecomeVisible();
    }
}
