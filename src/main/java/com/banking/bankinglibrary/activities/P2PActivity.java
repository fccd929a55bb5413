package com.banking.bankinglibrary.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import session.SessionManager;

/**
 * Pay people: hosts the P2P tab fragment (pay and activities tabs), loads the P2P user data
 * through P2PDataManager, and sends the tab screens' P2P requests.
 */
public class P2PActivity extends IFSActivityController implements P2PDataManager.Host, NetworkEventListener {

    public static final int DEFAULT_FLAG = 0;

    /** Request 1052: resolve an out-of-band held payment. */
    public static final int REQUEST_RESOLVE_OOB = 1052;
    /** Request 1056: second factor for a payment. */
    public static final int REQUEST_SECOND_FACTOR = 1056;

    public P2PDataManager dataManager;
    public Bundle extras;
    /** Values the tab screens hand to the next request or screen. */
    public Bundle navigationBundle = new Bundle();
    public View headerController;
    public final RestrictedAccessHandler restrictedAccessHandler = new RestrictedAccessHandler();

    private P2PFragment tabHostFragment;
    private Dialog progressDialog;

    /** Shown when the pay tab is selected while the user may only see activities. */
    public final class RestrictedAccessHandler {
        public void onPayTabSelected() {
            new AlertDialog.Builder(P2PActivity.this)
                    .setTitle(R.string.Dialog_Information_Title)
                    .setMessage(R.string.AlertMessage_BackendServerError)
                    .setPositiveButton(R.string.AlertButton_OK, null)
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        setupHeader();
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        headerController = container;
        setContentGroup(container);
        dataManager = new P2PDataManager(this);
        if (savedInstanceState == null) {
            tabHostFragment = new P2PFragment();
            tabHostFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), tabHostFragment).commitNow();
            registerController(tabHostFragment, container.getId());
        } else {
            tabHostFragment = (P2PFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.P2P;
    }

    public P2PFragment getTabHostFragment() {
        return tabHostFragment;
    }

    /** Tags of the tabs the P2P screens were opened with, in the order they were added. */
    public final java.util.List<String> tabTags = new java.util.ArrayList<>();

    public void addTab(String tabTag) {
        if (!tabTags.contains(tabTag)) {
            tabTags.add(tabTag);
        }
    }

    /** Shows the tab with this tag. */
    public void setCurrentTab(String tabTag) {
        if (tabHostFragment != null && tabHostFragment.tabHost != null) {
            tabHostFragment.tabHost.setCurrentTabByTag(tabTag);
        }
    }

    public boolean isSessionActive() {
        return SessionManager.getInstance().sessionId != null;
    }

    /** Stops waiting for running P2P requests and hands back the tab host. */
    public P2PFragment shutdownServices() {
        hideProgress();
        return tabHostFragment;
    }

    /** Sets the title and back button of the P2P screens. */
    public void setupHeader() {
        actionBarWrapper.setTitle(R.string.navigation_paypeople);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
    }

    public void updateActionBar() {
        setupHeader();
        invalidateOptionsMenu();
    }

    public void refreshNavigation() {
        updateActionBar();
    }

    /** First screen shown: starts loading the P2P user data. */
    public void initScreen() {
        dataManager.start();
    }

    public void onFragmentReady() {
        hideProgress();
    }

    // ---- tab screens ----

    /** Shows the screen class in the tab; forward keeps the current screen to go back to. */
    public void showFragment(String tabTag, Class<?> fragmentClass, Bundle args, boolean forward) {
        if (tabHostFragment != null) {
            tabHostFragment.switchTab(tabTag, fragmentClass, args, forward);
        }
    }

    public void openFragmentInTab(String tabTag, Class<?> fragmentClass, Bundle args) {
        showFragment(tabTag, fragmentClass, args, true);
    }

    public void popFragment() {
        if (tabHostFragment != null) {
            tabHostFragment.navigateBack();
        }
    }

    /** Goes back to the first screen of the current tab. */
    public void clearBackStack() {
        if (tabHostFragment == null) {
            return;
        }
        for (int i = 0; i < 32 && tabHostFragment.navigateBack(); i++) {
            // each call pops one screen
        }
    }

    public void clearScreenStack() {
        clearBackStack();
    }

    public void clearTabs() {
        clearBackStack();
        resetActivitiesTab();
    }

    /** Makes the activities tab load the payments again. */
    public void resetActivitiesTab() {
        P2PPaymentsDataContainer payments = (P2PPaymentsDataContainer) SessionManager.getInstance()
                .getDataContainer(P2PPaymentsDataContainer.class.getName());
        if (payments != null && payments.getPayments() != null) {
            payments.getPayments().clear();
        }
        SessionManager.getInstance().invalidate(P2PPaymentsDataContainer.class.getName());
    }

    // ---- progress and errors ----

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setMessage(R.string.Please_wait)
                    .setCancelable(false)
                    .create();
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void showError(ErrorDataContainer error) {
        hideProgress();
        String message = error != null && !TextUtils.isEmpty(error.getErrorMessage())
                ? error.getErrorMessage() : getString(R.string.AlertMessage_BackendServerError);
        new AlertDialog.Builder(this)
                .setTitle(R.string.AlertTitle_Sorry)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    // ---- requests ----

    @Override
    public void startRequest(int requestType) {
        startRequest(requestType, null);
    }

    public void startRequest(int requestType, Bundle args) {
        startServiceCall(requestType, args);
    }

    public void sendServiceRequest(int requestType, Bundle args) {
        startServiceCall(requestType, args);
    }

    public void handleAction(int requestType, Bundle args) {
        startServiceCall(requestType, args);
    }

    /** Sends a P2P request; its arguments stay in navigationBundle for the screens. */
    public void startServiceCall(int requestType, Bundle args) {
        if (args != null) {
            navigationBundle.putAll(args);
        }
        P2PBaseInfoObj request = new P2PBaseInfoObj(requestType);
        request.setFIID(Utils.getStringResource(R.string.fiid));
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), this);
        showProgress();
        Intent intent = new Intent(this, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        startService(intent);
    }

    /** Sends the second factor the shared secret screen put into navigationBundle. */
    public void submitSecondFactor() {
        startServiceCall(REQUEST_SECOND_FACTOR, null);
    }

    /** Resolves a payment held for out-of-band verification. */
    public void resolveOobPayment(String contact, String contactToken, P2PContactTokenTypeEnum tokenType,
                                  P2PCommonObj.P2PAmount amount, String paymentId, String transactionId) {
        Bundle args = new Bundle();
        args.putString("p2p_key_contact", contact);
        args.putString("p2p_key_contact_token", contactToken);
        args.putSerializable("p2p_key_contact_tokentype", tokenType);
        args.putSerializable("p2p_key_payment_amount", amount);
        args.putString("p2p_key_payment_id", paymentId);
        args.putString("p2p_key_transaction_id", transactionId);
        startServiceCall(REQUEST_RESOLVE_OOB, args);
    }

    @Override
    public void onNetworkEvent(Message msg) {
        hideProgress();
        boolean success = msg.arg1 == Status.SUCCESS.getCode();
        dataManager.onServiceResult(msg.arg2, success);
        if (!success && msg.arg1 != Status.CANCELLED.getCode()) {
            showError(SessionManager.getInstance().getErrorContainer(msg.arg2));
        }
    }

    @Override
    public void handleDataStatus(P2PDataManager.P2PDataStatus status) {
        if (tabHostFragment != null) {
            tabHostFragment.handleDataStatus(status);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroy();
    }
}
