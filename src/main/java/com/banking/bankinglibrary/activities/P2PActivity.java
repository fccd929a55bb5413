/*
 * Hosts the pay-people screens: one container built in code holds a P2PFragment tab host, and the
 * tab screens send their network requests through this activity. startServiceCall turns a request
 * type and argument bundle into a request object, stores it in the SessionManager with this
 * activity as listener, and starts NetworkService behind a modal progress dialog. Given a result
 * message, onNetworkEvent hides the progress, informs the data manager, may show an error, and
 * hands the outcome to each attached P2PBaseScreen. Arguments accumulate in navigationBundle,
 * which goes to the screens with each result.
 */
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
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.screens.P2PBaseScreen;
import session.SessionManager;

/**
 * Pay people: hosts the P2P tab fragment (pay and activities tabs), loads the P2P user data
 * through P2PDataManager, and sends the tab screens' P2P requests.
 */
public class P2PActivity extends IFSActivityController implements P2PDataManager.Host, NetworkEventListener {

    public static final int DEFAULT_FLAG = 0;

    /** Request 1048 starts the out-of-band verification of a held payment; also the verification screen's request code. */
    public static final int REQUEST_RESOLVE_OOB = 1048;
    /** Request 1056: second factor for a payment. */
    public static final int REQUEST_SECOND_FACTOR = 1056;

    public P2PDataManager dataManager;
    /**
     * Not null after onCreate: it is an empty Bundle when the intent has no extras.
     */
    public Bundle extras;
    /** Values the tab screens hand to the next request or screen. */
    public Bundle navigationBundle = new Bundle();
    /**
     * Refers to the container that hosts the tab fragment.
     */
    public View headerController;
    public final RestrictedAccessHandler restrictedAccessHandler = new RestrictedAccessHandler();

    /**
     * Set on first creation, or after recreation to the P2PFragment found among the restored
     * fragments; it can be null, so the methods here check it before use.
     */
    private P2PFragment tabHostFragment;
    /**
     * Created on the first showProgress and reused afterwards.
     */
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
        // When the screen is opened as a bottom navigation item, setupHeader hides the back
        // button.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        setupHeader();
        FrameLayout container = new FrameLayout(this);
        // A new id is generated on each creation; after a restore it is replaced by the restored
        // tab host's id so the two agree.
        container.setId(View.generateViewId());
        headerController = container;
        setContentGroup(container);
        dataManager = new P2PDataManager(this);
        if (savedInstanceState == null) {
            tabHostFragment = new P2PFragment();
            tabHostFragment.setArguments(extras);
            // commitNow attaches the fragment synchronously, before registerController runs.
            getSupportFragmentManager().beginTransaction().replace(container.getId(), tabHostFragment).commitNow();
            registerController(tabHostFragment, container.getId());
        } else {
            for (androidx.fragment.app.Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof P2PFragment) {
                    container.setId(restored.getId());
                    tabHostFragment = (P2PFragment) restored;
                }
            }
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
        // Duplicate tags are ignored, so each tag appears once, in insertion order.
        if (!tabTags.contains(tabTag)) {
            tabTags.add(tabTag);
        }
    }

    /** Shows the tab with this tag. */
    public void setCurrentTab(String tabTag) {
        // Does nothing until both the tab host and its TabHost exist.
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
        // The back button shows only when the screen was not opened as a bottom navigation item.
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
        // The data manager's status reaches the tab host through handleDataStatus.
        dataManager.start();
    }

    public void onFragmentReady() {
        hideProgress();
    }

    // ---- tab screens ----

    /** Shows the screen class in the tab; forward keeps the current screen to go back to. */
    public void showFragment(String tabTag, Class<?> fragmentClass, Bundle args, boolean forward) {
        if (tabHostFragment != null) {
            // the activities tab named with an out-of-band outcome shows it on the error screen
            if (fragmentClass == app.listeners.P2PActivitiesFragment.class && args != null && args.containsKey("p2p_error_type_key")) {
                fragmentClass = app.listeners.P2PErrorFragment.class;
            }
            // forward is passed straight to switchTab; openFragmentInTab always passes true.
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
        // Pops one screen per call until navigateBack reports false, capped at 32 pops so the loop
        // always ends.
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
        // Empties the cached payment list in place and then invalidates the container, so any
        // holder of that same list also sees it empty.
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
            // Not cancelable, so only hideProgress dismisses it.
            progressDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setMessage(R.string.Please_wait)
                    .setCancelable(false)
                    .create();
        }
        // Not shown while the activity is finishing or when already showing, so repeated calls
        // keep a single dialog.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // and the host's progress dialog a tab screen shows (0, shown as 102)
        removeDialog(102);
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void showError(ErrorDataContainer error) {
        hideProgress();
        // Falls back to the generic backend error text when the error or its message is null or
        // empty.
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
        // Sends without arguments, so navigationBundle is left unchanged; the other entry points
        // below all lead to startServiceCall.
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
        // Arguments are merged before the request is built, so the screens receiving the result
        // see what was sent.
        if (args != null) {
            navigationBundle.putAll(args);
        }
        // buildRequest always gets a non-null bundle, so lookups of absent keys return null
        // instead of throwing.
        P2PBaseInfoObj request = buildRequest(requestType, args != null ? args : new Bundle());
        // Type, FI id and customer id are set after building, over whatever the builder put there.
        request.setRequestType(requestType);
        request.setFIID(Utils.getStringResource(R.string.fiid));
        SessionManager session = SessionManager.getInstance();
        request.setFICustomerId(session.customerId);
        // The request is stored under its id and this activity is registered for that id before
        // the service starts, and only the id goes into the intent.
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), this);
        showProgress();
        Intent intent = new Intent(this, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        startService(intent);
    }

    /** The request object the request type's creator reads, filled from the screen's arguments. */
    private static P2PBaseInfoObj buildRequest(int requestType, Bundle args) {
        // Types 1033 to 1036 and 1043 get their own object with no fields from the bundle;
        // unlisted types, such as 1056 from submitSecondFactor, get a generic P2PBaseInfoObj
        // carrying the type.
        switch (requestType) {
            case 1033:
                return new P2PFIInfoObj();
            case 1034:
                return new P2PAccountsInfoObj();
            case 1035:
                return new P2PContactsInfoObj();
            case 1036:
                return new P2PPaymentsInfoObj();
            case 1043:
                return new P2PDataChangesInfoObj();
            case 1039: {
                P2PContactPostInfoObj post = new P2PContactPostInfoObj();
                // Without a contact entry, the post goes out with no contact set.
                P2PContactEntry entry = args.getParcelable("p2p_key_contact_entry");
                if (entry != null) {
                    post.setContact(contactOf(entry));
                }
                return post;
            }
            case 1037:
            case 1038:
                return payment(new P2PPaymentPostInfoObj(), args);
            case 1041: {
                P2PPaymentPostInfoObj cancel = new P2PPaymentCancelInfoObj();
                cancel.setPaymentId(args.getString("p2p_key_contact_id"));
                return cancel;
            }
            case 1053: {
                // The cast holds because payment returns the object it was given; resume and fail
                // add the out-of-band payment id, transaction token and state handle on top of the
                // payment fields.
                P2PContinuePaymentPostInfoObj resume = (P2PContinuePaymentPostInfoObj) payment(new P2PContinuePaymentPostInfoObj(), args);
                resume.setPaymentId(args.getString("p2p_key_oob_payment_id"));
                resume.setTrnxToken(args.getString("p2p_key_oob_trnx_id"));
                resume.setStateHandle(args.getString("p2p_key_oob_handle_id"));
                return resume;
            }
            case 1054: {
                P2PFailPaymentPostInfoObj fail = (P2PFailPaymentPostInfoObj) payment(new P2PFailPaymentPostInfoObj(), args);
                fail.setPaymentId(args.getString("p2p_key_oob_payment_id"));
                fail.setTrnxToken(args.getString("p2p_key_oob_trnx_id"));
                fail.setStateHandle(args.getString("p2p_key_oob_handle_id"));
                return fail;
            }
            default:
                return new P2PBaseInfoObj(requestType);
        }
    }

    private static P2PPaymentPostInfoObj payment(P2PPaymentPostInfoObj payment, Bundle args) {
        // Currency is always USD; an absent or empty amount stays null, while text such as "12.50"
        // becomes exactly 12.50, and non-numeric text makes BigDecimal throw
        // NumberFormatException.
        payment.setFromAccountId(args.getString("p2p_key_payment_fromaccountid"));
        String amount = args.getString("p2p_key_payment_amount");
        payment.setAmount(TextUtils.isEmpty(amount) ? null : new java.math.BigDecimal(amount));
        payment.setCurrencyCode(P2PCurrencyCodeEnum.USD);
        payment.setMessageText(args.getString("p2p_key_payment_message"));
        payment.setTokenId(args.getString("p2p_key_payment_tokenid"));
        // An absent speed gives null; the cast throws if the key holds some other Serializable.
        payment.setTransferSpeed((P2PTransferSpeedEnum) args.getSerializable("p2p_key_payment_transferspeed"));
        payment.setSecondFactorToken(args.getString("p2p_key_payment_secondfactortoken"));
        return payment;
    }

    private static P2PContactDataContainer contactOf(P2PContactEntry entry) {
        P2PContactDataContainer contact = new P2PContactDataContainer();
        contact.setId(entry.getId());
        contact.setFirstName(entry.getFirstName());
        contact.setLastName(entry.getLastName());
        String info = entry.getContactTokenInfo();
        // At most one token is added, chosen by type: the info is the phone number, email or
        // account number, with the extended info as the account's routing number; any other type
        // gives a contact with no token.
        if (entry.getType() == P2PContactTokenTypeEnum.PHONE_TOKEN) {
            P2PPhoneToken phone = new P2PPhoneToken();
            phone.setPhoneNumber(info);
            contact.getPhoneTokens().add(phone);
        } else if (entry.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN) {
            P2PEmailToken email = new P2PEmailToken();
            email.setEmail(info);
            contact.getEmailTokens().add(email);
        } else if (entry.getType() == P2PContactTokenTypeEnum.ACCOUNT_TOKEN) {
            P2PAccountToken account = new P2PAccountToken();
            account.setAccountNumber(info);
            account.setRoutingNumber(entry.getExtendedContactTokenInfo());
            contact.getAccountTokens().add(account);
        }
        return contact;
    }

    /** Sends the second factor the shared secret screen put into navigationBundle. */
    public void submitSecondFactor() {
        // Passes null, so the second factor sent depends on what the shared secret screen already
        // left in navigationBundle; the request object carries only the type, FI id and customer
        // id.
        startServiceCall(REQUEST_SECOND_FACTOR, null);
    }

    /**
     * Resolves a payment held for out-of-band verification: asks the bank to text the customer
     * (1048), then waits on the verification screen for the answer.
     */
    public void resolveOobPayment(String contact, String contactToken, P2PContactTokenTypeEnum tokenType,
                                  P2PCommonObj.P2PAmount amount, String paymentId, String transactionId) {
        Bundle args = new Bundle();
        args.putString("p2p_key_contact", contact);
        args.putString("p2p_key_contact_token", contactToken);
        args.putSerializable("p2p_key_contact_tokentype", tokenType);
        args.putSerializable("p2p_key_payment_amount", amount);
        args.putString("p2p_key_payment_id", paymentId);
        args.putString("p2p_key_transaction_id", transactionId);
        // Kept in navigationBundle so startOobVerification can read the payment and transaction
        // ids once the response arrives.
        navigationBundle.putAll(args);
        InitOOBHighRiskInfoObj init = new InitOOBHighRiskInfoObj();
        init.setPaymentId(paymentId);
        init.setTrnxId(transactionId);
        init.setFICustomerId(SessionManager.getInstance().customerId);
        init.setChannelType("SMS");
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(init, init.getRequestId());
        session.registerListener(init.getRequestId(), this);
        showProgress();
        startService(new Intent(this, NetworkService.class).putExtra("requestId", init.getRequestId()));
    }

    /** The text went out: the verification screen polls for the customer's answer. */
    private void startOobVerification() {
        // The state handle comes from the InitiateOOBDataContainer in the session and is null when
        // none is stored.
        InitiateOOBDataContainer started = SessionManager.getInstance().getDataContainer(InitiateOOBDataContainer.class.getName());
        Intent verify = new Intent(this, P2POOBPollingActivity.class)
                .putExtra("trnxid_key", navigationBundle.getString("p2p_key_transaction_id"))
                .putExtra("oob_payment_id_key", navigationBundle.getString("p2p_key_payment_id"))
                .putExtra("state_handle_key", started != null ? started.getStateHandle() : null)
                .putExtra("oob_protocol_key", "SMS");
        // The outcome comes back to onActivityResult under the same request code.
        startActivityForResult(verify, REQUEST_RESOLVE_OOB);
    }

    /** The verification's outcome goes to the screen showing the held payment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a non-OK result, missing data or no tab host ends here.
        if (requestCode != REQUEST_RESOLVE_OOB || resultCode != RESULT_OK || data == null || tabHostFragment == null) {
            return;
        }
        P2PBaseScreen current = tabHostFragment.getCurrentTabFragment();
        if (com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == data.getSerializableExtra("oob_error_type_key")) {
            // the verification service failed: the payment stays held and the activities tab shows the error
            Bundle args = new Bundle();
            args.putSerializable("p2p_error_type_key", data.getSerializableExtra("oob_error_type_key"));
            showFragment(getString(R.string.p2p_activities_tab_tag), app.listeners.P2PActivitiesFragment.class, args, false);
        } else if (current != null) {
            // oob_success_key chooses between continuing and failing the payment, and a missing
            // flag counts as failure.
            current.handleOobNotification(data.getBooleanExtra("oob_success_key", false)
                    ? P2POOBNotificationEnum.CONTINUE_PAYMENT : P2POOBNotificationEnum.FAIL_PAYMENT, data);
        }
    }

    @Override
    public void onNetworkEvent(Message msg) {
        hideProgress();
        // arg1 carries the status code and arg2 the request type.
        boolean success = msg.arg1 == Status.SUCCESS.getCode();
        int requestType = msg.arg2;
        // The data manager sees every result, success or failure, before any screen does.
        dataManager.onServiceResult(requestType, success);
        if (requestType == REQUEST_RESOLVE_OOB && success) {
            startOobVerification();
        }
        // the data load and the payment detail screens report their own failures
        boolean reportedByScreens = (requestType >= 1032 && requestType <= 1036) || requestType == 1041
                || requestType == 1053 || requestType == 1054;
        // A cancelled request shows no dialog; for example, a failed 1037 payment post shows the
        // session's error for that type, while a failed 1034 leaves the report to the screens.
        if (!success && msg.arg1 != Status.CANCELLED.getCode() && !reportedByScreens) {
            showError(SessionManager.getInstance().getErrorContainer(requestType));
        }
        if (tabHostFragment == null || !tabHostFragment.isAdded()) {
            return;
        }
        // Each attached P2PBaseScreen receives the result along with the whole navigationBundle,
        // not only the screen that sent the request.
        for (androidx.fragment.app.Fragment screen : tabHostFragment.getChildFragmentManager().getFragments()) {
            if (screen instanceof P2PBaseScreen && screen.isAdded()) {
                if (success) {
                    ((P2PBaseScreen) screen).onServiceResult(requestType, navigationBundle);
                } else {
                    ((P2PBaseScreen) screen).onResultReceived(requestType, navigationBundle);
                }
            }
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
        // Dismisses the progress dialog and cancels the data manager's work before the activity is
        // torn down.
        hideProgress();
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroy();
    }
}
