/*
 * Shows the details of one peer-to-peer payment, found by the id in the fragment arguments, or a
 * to-do summary when that id equals the P2PTodoFragment class name. onActivityCreated fills each
 * detail row and makes it visible only when its value is present; ON_HOLD sender payments also get
 * a resolve or call button. handleOobNotification builds a request from the current payment and
 * starts service call 1053 for a continue notification or 1054 for a fail notification.
 * onServiceResult and onResultReceived react to those codes and to 1041 by hiding progress,
 * refreshing data or moving to another fragment. isReloading survives recreation through the saved
 * state, and pendingArgs from handleIntent is used once in onResume.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.common.AmountFormatter;
import app.common.PermissionHelper;
import app.bridge.util.ServiceLocator;
import app.payments.P2PTodoFragment;
import formatting.TokenFormatter;
import app.p2p.screens.P2PBaseScreen;
import session.SessionManager;
import tracking.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.Iterator;

public class P2PPaymentDetailFragment extends P2PBaseScreen {
    public static final int DEFAULT_STATE;
    public P2PActivity activity;
    /**
     * True while a forced data refresh is pending after a result; it is saved with the instance
     * state, and while it is true a payment missing from the cache does not pop this fragment.
     */
    public boolean isReloading;
    /**
     * Navigation arguments stored by handleIntent and consumed once by onResume, which then sets
     * this back to null.
     */
    public Bundle pendingArgs;
    /**
     * Either a payment id to look up or the P2PTodoFragment class name, which switches the screen
     * into to-do mode.
     */
    public String paymentId;
    /**
     * Set by onActivityCreated to the cached payment whose id matches paymentId; the notification
     * and result handlers read it and expect it to be set.
     */
    public P2PPaymentDataContainer payment = null;
    /**
     * Read only in to-do mode, where it picks the on-hold wording of the info text.
     */
    public int onHoldCount = 0;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Handles codes 1041, 1053 and 1054 on this path; every other code is ignored and progress
     * stays visible.
     */
    @Override
    public final void onResultReceived(int i, Bundle bundle) {
        // Shared by the 1053 and 1054 branches, which differ only in the tracked analytics state.
        P2POOBErrorNotificationEnum p2POOBErrorNotificationEnum = P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR;
        // For 1041 the stored error for that code is shown if there is one; when none is stored,
        // only the progress indicator is hidden.
        if (1041 == i) {
            this.activity.hideProgress();
            ErrorDataContainer error = SessionManager.getInstance().getError(i);
            if (error != null) {
                this.activity.showError(error);
            }
        } else if (1053 == i) {
            this.activity.hideProgress();
            P2PActivity p2PActivity = this.activity;
            // The back stack is cleared before P2PActivitiesFragment is opened with the error type
            // under p2p_error_type_key.
            p2PActivity.clearBackStack();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);
            Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", p2POOBErrorNotificationEnum);
            p2PActivity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, errorArgs, false);
        } else if (1054 == i) {
            this.activity.hideProgress();
            P2PActivity p2PActivity2 = this.activity;
            p2PActivity2.clearBackStack();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);
            Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", p2POOBErrorNotificationEnum);
            p2PActivity2.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, errorArgs, false);
        }
    }

    /**
     * Keeps the error type from the intent, renamed from oob_error_type_key to p2p_error_type_key;
     * the navigation itself waits for onResume, and the method always reports the intent as
     * handled.
     */
    @Override
    public final boolean handleIntent(Intent intent) {
        Utils.logError();
        Bundle bundle = new Bundle();
        this.pendingArgs = bundle;
        bundle.putSerializable("p2p_error_type_key", intent.getSerializableExtra("oob_error_type_key"));
        return true;
    }

    /**
     * Builds the request for continuing or failing the payment held in this.payment, so
     * onActivityCreated must have found that payment first.
     */
    @Override
    public final boolean handleOobNotification(P2POOBNotificationEnum p2POOBNotificationEnum, Intent intent) {
        String stringExtra = intent.getStringExtra("trnxid_key");
        String stringExtra2 = intent.getStringExtra("oob_payment_id_key");
        String stringExtra3 = intent.getStringExtra("state_handle_key");
        Utils.logError();
        p2POOBNotificationEnum.toString();
        Utils.logError();
        // Token type precedence is phone, then email, then account, the same order getSentToToken
        // uses; when all three are empty the type is null.
        P2PContactTokenTypeEnum p2PContactTokenTypeEnum = !TextUtils.isEmpty(this.payment.getSentToPhoneToken()) ? P2PContactTokenTypeEnum.PHONE_TOKEN : !TextUtils.isEmpty(this.payment.getSentToEmailToken()) ? P2PContactTokenTypeEnum.EMAIL_TOKEN : !TextUtils.isEmpty(this.payment.getSentToAccountToken()) ? P2PContactTokenTypeEnum.ACCOUNT_TOKEN : null;
        Bundle bundle = new Bundle();
        bundle.putString("p2p_key_payment_fromaccountid", this.payment.getFromAccount().getId());
        bundle.putString("p2p_key_payment_amount", this.payment.getAmount().getAmount().toString());
        bundle.putString("p2p_key_payment_message", this.payment.getMessageText());
        bundle.putSerializable("p2p_key_payment_tokentype", p2PContactTokenTypeEnum);
        P2PPaymentDataContainer p2PPaymentDataContainer = this.payment;
        // The token id is that of the first contact whose contact info holds the token the payment
        // was sent to; it stays null when no contacts are cached or no contact matches.
        P2PContactsDataContainer p2PContactsDataContainer = SessionManager.getInstance().getData(P2PContactsDataContainer.class.getName());
        String tokenId = null;
        if (p2PContactsDataContainer != null) {
            String sentToToken = getSentToToken(p2PPaymentDataContainer);
            Iterator<P2PContactDataContainer> it = p2PContactsDataContainer.getContacts().iterator();
            // The loop stops at the first match, so a later contact with the same token is never
            // used.
            while (tokenId == null && it.hasNext()) {
                P2PCommonObj contactTokenFromContactInfo = it.next().getContactTokenFromContactInfo(sentToToken);
                if (contactTokenFromContactInfo != null) {
                    tokenId = contactTokenFromContactInfo.getId();
                }
            }
        }
        bundle.putString("p2p_key_payment_tokenid", tokenId);
        bundle.putSerializable("p2p_key_payment_transferspeed", this.payment.getTransferSpeed());
        bundle.putString("p2p_key_payment_secondfactortoken", this.payment.getSecondFactorToken());
        bundle.putString("p2p_key_oob_trnx_id", stringExtra);
        bundle.putString("p2p_key_oob_handle_id", stringExtra3);
        bundle.putString("p2p_key_oob_payment_id", stringExtra2);
        // A continue notification starts call 1053 and a fail notification starts 1054; any other
        // value returns false and no request is sent.
        if (P2POOBNotificationEnum.CONTINUE_PAYMENT == p2POOBNotificationEnum) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);
            this.activity.startServiceCall(1053, bundle);
            return true;
        } else if (P2POOBNotificationEnum.FAIL_PAYMENT != p2POOBNotificationEnum) {
            return false;
        } else {
            this.activity.startServiceCall(1054, bundle);
            return true;
        }
    }

    /**
     * Resetting drops any pending reload flag before leaving this screen.
     */
    @Override
    public final void onReset() {
        this.isReloading = false;
        this.activity.popFragment();
    }

    /**
     * Handles codes 1041, 1053 and 1054 by hiding progress and then refreshing or navigating;
     * other codes leave the screen unchanged.
     */
    @Override
    public final void onServiceResult(int i, Bundle bundle) {
        if (1041 == i) {
            this.activity.hideProgress();
            // For 1041, a payment that is not ON_HOLD is removed from the cached payments and the
            // screen closes; an ON_HOLD payment stays and a forced refresh runs instead.
            if (P2PPaymentStatusEnum.ON_HOLD != this.payment.getStatus()) {
                P2PBaseScreen.getPaymentsContainer().removePayment(this.payment.getId());
                this.activity.popFragment();
                return;
            }
            // The flag is set before the refresh so that, if the view is rebuilt before new data
            // arrives, the missing payment does not pop the fragment.
            this.isReloading = true;
            P2PDataManager manager = this.activity.dataManager;
            if (manager != null) {
                // Any running load is cancelled first, forceRefresh is set while nothing runs, and
                // then the load restarts.
                manager.cancel();
                manager.forceRefresh = true;
                manager.start();
            }
        } else if (1053 == i) {
            this.activity.hideProgress();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);
            // The payment read here is the one held in SessionManager, not this.payment; when none
            // is held, progress is hidden and nothing else happens.
            P2PPaymentDataContainer p2PPaymentDataContainer2 = SessionManager.getInstance().getData(P2PPaymentDataContainer.class.getName());
            if (p2PPaymentDataContainer2 != null) {
                String id2 = p2PPaymentDataContainer2.getId();
                P2PPaymentStatusEnum status2 = p2PPaymentDataContainer2.getStatus();
                String providerId = p2PPaymentDataContainer2.getProviderId();
                P2PContactsDataContainer p2PContactsDataContainer = SessionManager.getInstance().getData(P2PContactsDataContainer.class.getName());
                P2PContactDataContainer p2PContactDataContainer = null;
                if (p2PContactsDataContainer != null) {
                    String sentToToken = getSentToToken(p2PPaymentDataContainer2);
                    // First contact that holds the token the payment was sent to
                    Iterator<P2PContactDataContainer> it = p2PContactsDataContainer.getContacts().iterator();
                    while (p2PContactDataContainer == null && it.hasNext()) {
                        P2PContactDataContainer next = it.next();
                        if (next.getContactTokenFromContactInfo(sentToToken) != null) {
                            p2PContactDataContainer = next;
                        }
                    }
                }
                // When no contact matches, both names stay empty because firstName falls back to
                // lastName's initial value of "".
                String lastName = "";
                String firstName = p2PContactDataContainer != null ? p2PContactDataContainer.getFirstName() : lastName;
                if (p2PContactDataContainer != null) {
                    lastName = p2PContactDataContainer.getLastName();
                }
                String nickname = p2PPaymentDataContainer2.getFromAccount().getNickname();
                String deliverySpeed = p2PPaymentDataContainer2.getTransferSpeed().transferSpeed;
                String bigDecimal = p2PPaymentDataContainer2.getAmount().getAmount().toString();
                String displayAccountNumber = p2PPaymentDataContainer2.getFromAccount().getDisplayAccountNumber();
                String sentToToken2 = getSentToToken(p2PPaymentDataContainer2);
                // The same forced refresh as for 1041 runs before navigation, so the next screen
                // gets fresh payment data.
                this.isReloading = true;
                P2PDataManager manager = this.activity.dataManager;
                if (manager != null) {
                    manager.cancel();
                    manager.forceRefresh = true;
                    manager.start();
                }
                Bundle paymentArgs = new Bundle();
                paymentArgs.putString("P2P_PAYMENT_ID", id2);
                paymentArgs.putString("P2P_TO_LASTNAME", lastName);
                paymentArgs.putString("P2P_TO_FIRSTNAME", firstName);
                paymentArgs.putString("P2P_CONFIRMATION", providerId);
                paymentArgs.putSerializable("P2P_PAYMENT_STATUS", status2);
                paymentArgs.putString("P2P_FROM_ACCOUNT", nickname);
                paymentArgs.putString("P2P_DELIVERY_SPEED", deliverySpeed);
                paymentArgs.putString("P2P_SENDMONEY_AMOUNT", bigDecimal);
                paymentArgs.putString("P2P_DISPLAY_ACCOUNT_NUMBER", displayAccountNumber);
                paymentArgs.putString("P2P_SENT_TO_TOKEN", sentToToken2);
                // A payment that is still ON_HOLD goes to P2PPayFragment on the pay tab; any other
                // status goes to P2PHomeFragment on the activities tab.
                if (status2 == P2PPaymentStatusEnum.ON_HOLD) {
                    status2.value();
                    Utils.logError();
                    this.activity.showFragment(Utils.getString(R.string.p2p_pay_tab_tag), P2PPayFragment.class, paymentArgs, false);
                    return;
                }
                // The shared-secret flag is added only when a second factor token exists;
                // otherwise the key is absent from the arguments.
                if (p2PPaymentDataContainer2.getSecondFactorToken() != null) {
                    paymentArgs.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
                }
                this.activity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PHomeFragment.class, paymentArgs, false);
            }
        } else if (1054 == i) {
            // For 1054 the activities fragment opens with OOB_ERROR_NONE, where the 1054 branch of
            // onResultReceived passes OOB_SERVICE_ERROR.
            this.activity.hideProgress();
            P2PActivity p2PActivity = this.activity;
            p2PActivity.clearBackStack();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_FAILED);
            Bundle errorArgs = new Bundle();
            errorArgs.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
            p2PActivity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, errorArgs, false);
        }
    }

    /**
     * Returns the first non-empty token in the order phone, email, account, or null when all are
     * empty; for example, an empty phone token and a non-empty email token return the email token
     * even when an account token is also set.
     */
    public final String getSentToToken(P2PPaymentDataContainer p2PPaymentDataContainer) {
        return !TextUtils.isEmpty(p2PPaymentDataContainer.getSentToPhoneToken()) ? p2PPaymentDataContainer.getSentToPhoneToken() : !TextUtils.isEmpty(p2PPaymentDataContainer.getSentToEmailToken()) ? p2PPaymentDataContainer.getSentToEmailToken() : !TextUtils.isEmpty(p2PPaymentDataContainer.getSentToAccountToken()) ? p2PPaymentDataContainer.getSentToAccountToken() : null;
    }

    /**
     * Restores state, reads the arguments and then fills either the to-do view or the payment
     * rows; the to-do branch returns early, so no payment rows are filled in that mode.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        TextView textView;
        String displayAccountNumber;
        if (bundle != null) {
            // Restored before the payment lookup so that the pop decision below uses the saved
            // flag rather than the false set in onCreateView.
            this.isReloading = bundle.getBoolean("p2p_is_reloading_key");
        }
        this.activity = (P2PActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.paymentId = arguments.getString("P2P_PAYMENT_ID");
            // The class-name check ignores case, like the check that selects to-do mode below.
            if (P2PTodoFragment.class.getName().equalsIgnoreCase(this.paymentId)) {
                this.onHoldCount = arguments.getInt("P2P_WEB_ON_HOLD_COUNT");
            }
        }
        this.activity.headerController.setEnabled(true);
        this.activity.updateActionBar();
        if (!TextUtils.isEmpty(this.paymentId)) {
            if (this.paymentId.equalsIgnoreCase(P2PTodoFragment.class.getName())) {
                ((LinearLayout) findViewByIdSafe(R.id.todoDetails)).setVisibility(0);
                // getTodoCount is passed twice: once to choose the plural form and once as the
                // format argument.
                String subheader = Utils.getQuantityString(R.plurals.p2p_todo_detail_subheader, getTodoCount(), getTodoCount());
                ((TextView) findViewByIdSafe(R.id.p2p_payment_subheader)).setText(subheader);
                findViewByIdSafe(R.id.required_attention_row).setVisibility(0);
                TextView todoInfoView = (TextView) findViewByIdSafe(R.id.ts_todo_info);
                TextView todoDetailView = (TextView) findViewByIdSafe(R.id.ts_todo_detail);
                int i = this.onHoldCount;
                // With onHoldCount 0 the plain p2p_todo_detail_1 text is shown; with 3, the
                // on-hold plural form is shown with the number 3.
                todoInfoView.setText(i <= 0 ? Utils.getString(R.string.p2p_todo_detail_1) : Utils.getQuantityString(R.plurals.p2p_todo_onhold_detail_body, i, Integer.valueOf(i)));
                // A configured to-do message takes precedence; when it is empty the text is built
                // from the P2P navigation item's label, falling back to the static label resource
                // when the item or its label is missing.
                String todoMessage = ServiceLocator.getConfiguration(P2PConfiguration.class).getTodoItemsMessage().getString();
                if (TextUtils.isEmpty(todoMessage)) {
                    StaticNavigationItem p2p = StaticNavigationItem.P2P;
                    String label = Utils.getString(p2p.getLabelResourceId());
                    Item navItem = NavigationManager.getItem(p2p.getId());
                    if (!(navItem == null || navItem.getLabel() == null)) {
                        label = navItem.getLabel().getString();
                    }
                    todoMessage = Utils.getFormattedString(R.string.p2p_todo_detail_2, label);
                }
                todoDetailView.setText(todoMessage);
                return;
            }
            String selectedPaymentId = this.paymentId;
            P2PPaymentsDataContainer paymentsContainer = P2PBaseScreen.getPaymentsContainer();
            if (paymentsContainer != null) {
                // A linear scan for the first payment whose id equals paymentId exactly, so case
                // matters here, unlike the to-do check above.
                Iterator<P2PPaymentDataContainer> it = paymentsContainer.getPayments().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    P2PPaymentDataContainer next = it.next();
                    if (next.getId().equals(selectedPaymentId)) {
                        this.payment = next;
                        break;
                    }
                }
            }
            P2PPaymentDataContainer p2PPaymentDataContainer = this.payment;
            if (p2PPaymentDataContainer == null) {
                // When no payment is found the screen closes, unless a reload is pending and fresh
                // data is expected.
                if (!this.isReloading) {
                    this.activity.popFragment();
                }
            } else {
                boolean noFee = true;
                int tokenLabelId = -1;
                String rowText = "";
                // Sender and receiver payments fill different rows; any other type returns before
                // the shared status, confirmation and message rows.
                switch (this.payment.getPaymentType()) {
                    case SENDER:
                        String sentToContact = this.payment.getSentToContact();
                        if (!TextUtils.isEmpty(sentToContact)) {
                            textView = (TextView) findViewByIdSafe(R.id.ts_to_account);
                            textView.setText(sentToContact);
                            findViewByIdSafe(R.id.ts_to_row).setVisibility(0);
                        }
                        String bigDecimal = this.payment.getAmount().getAmount().toString();
                        if (!TextUtils.isEmpty(bigDecimal)) {
                            ((TextView) findViewByIdSafe(R.id.ts_amount)).setText(AmountFormatter.formatAmount(bigDecimal));
                            findViewByIdSafe(R.id.ts_amount_row).setVisibility(0);
                        }
                        String nickname = this.payment.getFromAccount().getNickname();
                        String displayAccountNumber2 = this.payment.getFromAccount().getDisplayAccountNumber();
                        // The from text joins nickname and account number with a space, for
                        // example "Checking" and "x1234" give "Checking x1234"; an empty nickname
                        // shows the number alone.
                        if (TextUtils.isEmpty(nickname)) {
                            displayAccountNumber = displayAccountNumber2;
                        } else {
                            displayAccountNumber = String.format("%s %s", nickname, displayAccountNumber2);
                        }
                        if (!TextUtils.isEmpty(displayAccountNumber)) {
                            ((TextView) findViewByIdSafe(R.id.ts_from_account)).setText(displayAccountNumber);
                            findViewByIdSafe(R.id.ts_from_row).setVisibility(0);
                        }
                        P2PTransferSpeedEnum transferSpeed = this.payment.getTransferSpeed();
                        if (transferSpeed != null) {
                            String speedText = transferSpeed.transferSpeed;
                            BigDecimal amount = this.payment.getPaymentFee().getAmount();
                            TextView deliverByView = (TextView) findViewByIdSafe(R.id.ts_deliver_by);
                            // Only a fee above zero is shown: speed text "S" with a fee of 1.50
                            // becomes "S ($1.50)", while a zero fee shows "S" alone.
                            if (BigDecimal.ZERO.compareTo(amount) < 0) {
                                noFee = false;
                            }
                            if (noFee) {
                                rowText = speedText;
                            } else {
                                rowText = String.format("%s ($%s)", speedText, amount.toString());
                            }
                            deliverByView.setText(rowText);
                            findViewByIdSafe(R.id.ts_deliver_by_row).setVisibility(0);
                        }
                        // The token row uses the order email, phone, account and checks only for
                        // null, which differs from getSentToToken; only a phone token is
                        // reformatted for display.
                        if (this.payment.getSentToEmailToken() != null) {
                            rowText = this.payment.getSentToEmailToken();
                            tokenLabelId = R.string.p2p_token_name_email;
                        } else if (this.payment.getSentToPhoneToken() != null) {
                            rowText = TokenFormatter.formatToken(this.payment.getSentToPhoneToken(), P2PContactTokenTypeEnum.PHONE_TOKEN);
                            tokenLabelId = R.string.p2p_token_name_phone;
                        } else if (this.payment.getSentToAccountToken() != null) {
                            rowText = this.payment.getSentToAccountToken();
                            tokenLabelId = R.string.p2p_token_name_account;
                        }
                        // tokenLabelId stays -1 when no token is set, which keeps the row hidden even
                        // though rowText may still hold the delivery text.
                        if (tokenLabelId > 0 && !TextUtils.isEmpty(rowText)) {
                            ((TextView) findViewByIdSafe(R.id.ts_token_text)).setText(tokenLabelId);
                            ((TextView) findViewByIdSafe(R.id.ts_token)).setText(rowText);
                            findViewByIdSafe(R.id.ts_token_row).setVisibility(0);
                        }
                        // The cancel button is shown and wired only when the payment reports that
                        // it can be cancelled.
                        if (this.payment.isCancelable()) {
                            Button button = (Button) findViewByIdSafe(R.id.Btn_CancelPayment);
                            button.setVisibility(0);
                            button.setOnClickListener(new P2PContactClickListener(this));
                        }
                        if (this.payment.getStatus() == P2PPaymentStatusEnum.ON_HOLD) {
                            P2PMitigationChannelEnum mitigationChannel = this.payment.getMitigationChannel();
                            findViewByIdSafe(R.id.ts_additional_info).setVisibility(0);
                            boolean isP2PEnabled = Utils.isP2PEnabled();
                            P2PUserDataContainer p2PUserDataContainer = SessionManager.getInstance().getData(P2PUserDataContainer.class.getName());
                            // Resolving in the app needs all three conditions: P2P enabled, the
                            // MOBILE mitigation channel and canResolveOnMobile for the cached
                            // user; failing any one turns the button into a call button.
                            if (!isP2PEnabled || P2PMitigationChannelEnum.MOBILE != mitigationChannel || !TokenFormatter.canResolveOnMobile(p2PUserDataContainer)) {
                                TextView resolveButton = (TextView) findViewByIdSafe(R.id.Btn_resolve);
                                resolveButton.setVisibility(0);
                                resolveButton.setText(R.string.p2p_payment_detail_button_call);
                                resolveButton.setOnClickListener(new PhoneCallClickListener(this));
                            } else {
                                findViewByIdSafe(R.id.Btn_resolve).setVisibility(0);
                                findViewByIdSafe(R.id.Btn_resolve).setOnClickListener(new P2POobClickListener(this));
                                // The contact-us row appears only in the in-app resolution case,
                                // and only when the financial institution's phone number is
                                // non-empty.
                                P2PFIDataContainer fiContainer = getFiContainer();
                                if (fiContainer != null) {
                                    String phoneNumber = fiContainer.getPhoneNumber();
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        findViewByIdSafe(R.id.ts_contact_us_row).setVisibility(0);
                                        textView = (TextView) findViewByIdSafe(R.id.ts_contact_us);
                                        textView.setText(phoneNumber);
                                        textView.setOnClickListener(new PhoneCallClickListener(this));
                                    }
                                }
                            }
                        }
                        break;
                    // Received payments show only the sender name and amount before the shared
                    // rows.
                    case RECEIVER:
                        String senderName = this.payment.getSenderName();
                        if (!TextUtils.isEmpty(senderName)) {
                            ((TextView) findViewByIdSafe(R.id.ts_from_account)).setText(senderName);
                            findViewByIdSafe(R.id.ts_from_row).setVisibility(0);
                        }
                        String bigDecimal2 = this.payment.getAmount().getAmount().toString();
                        if (!TextUtils.isEmpty(bigDecimal2)) {
                            ((TextView) findViewByIdSafe(R.id.ts_amount)).setText(AmountFormatter.formatAmount(bigDecimal2));
                            findViewByIdSafe(R.id.ts_amount_row).setVisibility(0);
                            break;
                        }
                        break;
                    default:
                        return;
                }
                // Status, confirmation number and message rows apply to both sender and receiver
                // payments.
                String description = this.payment.getStatus().description;
                if (!TextUtils.isEmpty(description)) {
                    ((TextView) findViewByIdSafe(R.id.ts_payment_status)).setText(description);
                    findViewByIdSafe(R.id.ts_status_row).setVisibility(0);
                }
                if (!TextUtils.isEmpty(this.payment.getProviderId())) {
                    ((TextView) findViewByIdSafe(R.id.ts_confirmation_number)).setText(this.payment.getProviderId());
                    findViewByIdSafe(R.id.ts_confirmation_number_row).setVisibility(0);
                }
                // The message shares the ts_additional_info view with the ON_HOLD branch; a
                // non-empty message sets its text and makes it visible.
                String messageText = this.payment.getMessageText();
                if (!TextUtils.isEmpty(messageText)) {
                    TextView additionalInfoView = (TextView) findViewByIdSafe(R.id.ts_additional_info);
                    additionalInfoView.setText(messageText);
                    additionalInfoView.setVisibility(0);
                }
            }
        }
    }

    /**
     * isReloading is cleared here, but onActivityCreated runs later and restores the saved value
     * when one exists.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.isReloading = false;
        this.rootView = wrapInflater(layoutInflater).inflate(R.layout.p2p_activities_detail_layout, viewGroup, false);
        return this.rootView;
    }

    /**
     * Only request code 5 is handled; the helper's in-progress flag is always cleared, a full
     * grant dials the institution's number when its data is cached, and any denial shows the
     * explanation dialog.
     */
    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 5) {
            PermissionHelper.requestInProgress = false;
            if (PermissionHelper.allGranted(iArr)) {
                P2PFIDataContainer fiContainer = getFiContainer();
                if (fiContainer != null) {
                    Utils.dialPhone(fiContainer.getPhoneNumber());
                    return;
                }
                return;
            }
            PermissionHelper.showDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
        }
    }

    /**
     * The pending arguments are shown once and then cleared, so a later resume does not navigate
     * again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Bundle bundle = this.pendingArgs;
        if (bundle != null) {
            this.activity.showFragment(Utils.getString(R.string.p2p_activities_tab_tag), P2PActivitiesFragment.class, bundle, false);
            this.pendingArgs = null;
        }
    }

    /**
     * Saved under the same key that onActivityCreated reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("p2p_is_reloading_key", this.isReloading);
    }
}
