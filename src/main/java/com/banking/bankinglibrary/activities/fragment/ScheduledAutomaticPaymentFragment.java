/*
 * Lists the automatic payment rules for one payee and lets the user add, open or delete a rule.
 * onActivityCreated restores the payee from saved state or the host intent, then either shows the
 * cached rules container or requests rules from the server. Responses come back through
 * onRefresh2, which reads the session's last request code. A code of 1082 shows the cached
 * container, and 1087 (after a delete) tracks the deletion and requests the rules again. Add and
 * edit both open BillPayAutomaticPaymentActivity with request code 100, and any RESULT_OK coming
 * back triggers a reload. Delete confirmations arrive as Otto bus events, which are received only
 * between onStart and onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.ViewFinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.PaymentRuleAdapter;
import tracking.AnalyticsTracker;
import app.p2p.screens.BaseFragment;
import callbacks.PaymentRuleCallback;
import session.SessionManager;
import theme.ThemeColors;

import java.util.List;

public class ScheduledAutomaticPaymentFragment extends BaseFragment implements PaymentRuleCallback, AdapterView.OnItemClickListener {

    public static final int DEFAULT_VALUE = 0;
    public Payee payee;
    public List<PaymentRule> paymentRules;
    /**
     * Index into paymentRules of the rule that the delete confirmation acts on. It must point
     * inside the current list when a DeletePaymentRuleAcceptEvent arrives.
     */
    public int selectedRuleIndex;
    /**
     * Looked up lazily on the first non-empty result and reused for later refreshes.
     */
    public ListView paymentRuleList;
    public final View.OnClickListener newPaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The payee goes along without a rule, which the new-payment path relies on.
            // onItemClick sends "KEY_PAYMENT_RULE" as well for editing.
            Intent intent = new Intent(getHostContext(), BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", payee);
            startActivityForResult(intent, 100);
        }
    };

    @Override
    public final void onRefresh2() {
        // The session holds the code of the request that just finished. Codes other than 1082 and
        // 1087 are ignored here.
        int mLastRequestCode = SessionManager.getInstance().lastRequestCode;
        if (mLastRequestCode == 1082) {
            showPaymentRules(AppConfigProvider.getPaymentRulesContainer());
        } else if (mLastRequestCode == 1087) {
            AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
            loadPaymentRules();
        }
    }

    /**
     * A null container is ignored and the screen is left as is. An empty rule list finishes the
     * host with RESULT_OK, so deleting the last rule closes the screen. Otherwise a fresh adapter
     * is built on every call, with this fragment as its PaymentRuleCallback.
     */
    public final void showPaymentRules(PaymentRulesDataContainer container) {

        if (null == container) {
            return;
        }

        paymentRules = container.getPaymentRules();
        if (paymentRules.isEmpty()) {  // No automatic payment rules
            getActivity().setResult(Activity.RESULT_OK);
            finishHost();
            return;
        }

        //get ListView reference
        if (paymentRuleList == null) {
            paymentRuleList = (ListView) findViewByIdSafe(R.id.automatic_payment_list);
        }
        // The list is made visible only once rules exist.
        paymentRuleList.setVisibility(View.VISIBLE);

        //create and set adapter
        PaymentRuleAdapter adapter = new PaymentRuleAdapter(context, paymentRules, this);
        paymentRuleList.setAdapter(adapter);

        //set click listener
        paymentRuleList.setOnItemClickListener(this);
    }

    /**
     * Needs payee to be set, so it may only run after onActivityCreated has resolved it. The cache
     * is cleared after the request is started, so anything still reading it sees no stale rules
     * for this payee.
     */
    public final void loadPaymentRules() {
        BillPayPaymentRulesInfoObj infoObj = new BillPayPaymentRulesInfoObj(payee.getPayeeId());
        startRequest(infoObj);
        // clear current payment rules container
        AppConfigProvider.clearCachedRules();
    }

    @Override
    public final void handleErrorMessage(Message msg) {
        clearErrorState();
        ErrorDataContainer errorData = SessionManager.getInstance().getErrorData(msg.arg2);

        ErrorStatusFactory statusFactory = ViewFinder.findService(ErrorStatusFactory.class);
        ErrorStatus status = statusFactory.createStatus(NetworkEventListener.Status.fromCode(msg.arg1), errorData);

        if (ErrorStatus.Action.SESSION_TIMEOUT == status.action) {
            handleDialogRequest(2);
        } else {
            ErrorDialogFragment.newInstance(status, null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Checks the event's key code rather than the keyCode argument. Back always reports
        // RESULT_OK to the caller and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_OK);
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showHostDialog(DEFAULT_VALUE);
        AnalyticsTracker.trackState(IfsAppState.TRACK_MULTIPLE_PAYMENT_RULES);

        // The payee is saved in onSaveInstanceState, so after recreation it comes from the bundle
        // instead of the host intent. It must be resolved before the header text and the rule
        // loading below, because both dereference it.
        if (savedInstanceState != null) {
            payee = savedInstanceState.getParcelable("selected_payee");
        } else {
            payee = getHostIntent().getParcelableExtra("selected_payee");
        }
        FloatingActionButton fab = (FloatingActionButton) findViewByIdSafe(R.id.new_automatic_payment_btn);
        fab.setBackgroundTintList(ColorConfig.getTintList(ThemeColors.getPrimary()));
        fab.setOnClickListener(newPaymentClickListener);
        TextView payeeNickName = (TextView) findViewByIdSafe(R.id.bill_pay_payee_header_text);
        payeeNickName.setText(payee.getPayeeName());

        // show cached rules for this payee, otherwise request them
        PaymentRulesDataContainer container = AppConfigProvider.getPaymentRulesContainer();
        // The cache is used only when it belongs to this payee's id and is non-empty. An empty
        // cache leads to a new request rather than an immediate finish.
        if (container != null && container.getPayeeId().equals(payee.getPayeeId())
                && !container.getPaymentRules().isEmpty()) {
            showPaymentRules(container);
        } else {
            loadPaymentRules();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is not checked, so a RESULT_OK from either the add flow or the edit
        // flow reloads the list.
        if (Activity.RESULT_OK == resultCode) {
            // refresh the payment rules
            loadPaymentRules();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bill_pay_scheduled_automatic_payment_fragment, container, false);
    }

    @com.squareup.otto.Subscribe
    public void onDeletePaymentRuleConfirmationClick(DeletePaymentRuleAcceptEvent event) {
        PaymentRule rule = paymentRules.get(selectedRuleIndex);
        BillPayDeletePaymentRuleInfoObj infoObj = new BillPayDeletePaymentRuleInfoObj(rule.getPayeeId(), rule.getPaymentRuleId());
        startRequest(infoObj);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Positions at or beyond the rule count are ignored, so only real rules open the editor.
        if (position < paymentRules.size()) {
            PaymentRule psr = paymentRules.get(position);
            Intent intent = new Intent(getHostContext(), BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", payee);
            intent.putExtra("KEY_PAYMENT_RULE", psr);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selected_payee", payee);
    }

    @Override
    public final void onStart() {
        // Registration comes before super.onStart and is undone in onStop, which bounds when bus
        // events reach this fragment.
        Utils.getInstance().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        Utils.getInstance().unregister(this);
        super.onStop();
    }
}
