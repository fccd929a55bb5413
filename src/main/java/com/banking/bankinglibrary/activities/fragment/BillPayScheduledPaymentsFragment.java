/*
 * Shows the user's scheduled bill payments as a list with a total footer, switching among loading,
 * error, empty and list views through showState. Items and the total live in a
 * ScheduledPaymentsCache, and LOADING or REFRESH sends a request only when the cache is empty or
 * its data container is invalidated; otherwise it goes straight to DATA_AVAILABLE. The reply
 * arrives in handleNetworkMessage, which rebuilds the cache and picks NO_DATA or DATA_AVAILABLE,
 * while handleErrorMessage shows ERROR plus a dialog. The current state is saved across recreation
 * and replayed in onActivityCreated, and onStart and onBecomeVisible trigger REFRESH when cached
 * data has been invalidated.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.adapters.ScheduledBillPaymentAdapter;
import app.common.AppConfigProvider;
import app.common.ViewFinder;
import schedule.ScheduledPaymentsCache;
import app.p2p.screens.BaseFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import session.SessionManager;
import tracking.AnalyticsTracker;

import java.util.List;

/**
 * Creates required view for billpay scheduled.
 *
 */
public class BillPayScheduledPaymentsFragment extends BaseFragment implements BillPayActivity.PageSelectable, AdapterView.OnItemClickListener {

    public View loadingView;

    public View errorView;

    public View noDataView;

    public ListView listView;

    /**
     * Built from the scheduled-bill data AppConfigProvider holds when the fragment is constructed;
     * handleNetworkMessage later replaces its dataContainer, items and total after each successful
     * response.
     */
    public final ScheduledPaymentsCache cache = new ScheduledPaymentsCache(AppConfigProvider.getScheduledBillData());

    public TryAgainClickListener tryAgainListener = new TryAgainClickListener();

    /**
     * Set when showState issues a request and cleared on success or error, so LOADING and REFRESH
     * never send a second request while one is pending. It is saved with the instance state but
     * starts cleared on restore.
     */
    public boolean requestInFlight = false;

    public View footerView;

    public TextView totalValueView;

    /**
     * Last state passed to showState. It starts at LOADING so a new fragment checks the cache and
     * may request data, and it is saved in onSaveInstanceState so recreation replays it.
     */
    public ScheduledPaymentsDataState dataState = ScheduledPaymentsDataState.LOADING;

    /**
     * LOADING and REFRESH take the same path in showState; ERROR and NO_DATA only reveal their own
     * view.
     */
    public enum ScheduledPaymentsDataState {
        LOADING,
        DATA_AVAILABLE,
        NO_DATA,
        REFRESH,
        ERROR
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching to the container to the fragment framework, which
        // attaches the returned view itself.
        rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_scheduled_payments_layout, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState. A request pending before
            // recreation never reports back here, so the flag starts cleared and showState may send anew.
            requestInFlight = false;
            dataState = (ScheduledPaymentsDataState)savedInstanceState.getSerializable("SCHEDULED_PAYMENTS_DATA_STATE");
        }

        // These lookups must come before the showState call below, because every branch of
        // showState reads one or more of these fields.
        loadingView = findViewByIdSafe(R.id.scheduled_payments_loading_view);
        errorView = findViewByIdSafe(R.id.scheduled_payments_error_view);
        noDataView = findViewByIdSafe(R.id.scheduled_payments_no_data_view);
        listView = (ListView) findViewByIdSafe(R.id.scheduled_payments_list_view);
        // Lets the list scroll inside a parent that supports nested scrolling.
        listView.setNestedScrollingEnabled(true);

        ImageView tryAgainButton = (ImageView) findViewByIdSafe(R.id.bill_pay_try_again_icon);
        tryAgainButton.setOnClickListener(tryAgainListener);

        // Replays the restored state, or LOADING on first creation, which may send the initial
        // request.
        showState(dataState);
    }

    @Override
    public void onStart() {
        super.onStart();

        ScheduledBillDataContainer dataContainer = cache.dataContainer;
        // A null container leaves the current state alone; only data that was loaded and then
        // marked invalid forces a refresh.
        if (dataContainer != null && dataContainer.isInvalidated()) {
            showState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    @Override
    public void onBecomeVisible() {
        ScheduledBillDataContainer dataContainer = cache.dataContainer;
        // Same invalidation check as onStart, so a page that becomes visible without a new onStart
        // still refreshes stale data.
        if (dataContainer != null && dataContainer.isInvalidated()) {
            showState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    /**
     * Records the state, then updates views. LOADING and REFRESH hide the other views and show the
     * spinner, then either send at most one request or recurse into DATA_AVAILABLE when valid
     * items are cached. ERROR and NO_DATA only make their own view visible and hide nothing, so
     * callers hide the loading view first, as handleNetworkMessage and handleErrorMessage do.
     */
    public void showState(ScheduledPaymentsDataState state) {
        dataState = state;

        switch (state) {
            case LOADING:
            case REFRESH:
                hideView(noDataView);
                hideView(listView);
                hideView(errorView);
                loadingView.setVisibility(View.VISIBLE);

                ScheduledBillDataContainer dataContainer = cache.dataContainer;
                // Examples: no items gives a request; items present but container invalidated
                // gives a request; items present with a null or valid container shows the list.
                // With no items and a request already pending, the spinner simply stays up.
                if (cache.items.isEmpty() || (dataContainer != null && dataContainer.isInvalidated())) {
                    // if there is no cache data or it is invalidated -
                    // do request process only in case when it is not already in flight
                    if (!requestInFlight) {
                        startRequestOrRetry(new ScheduleInfoObj(), true);
                        // Cleared again by handleNetworkMessage on success or handleErrorMessage
                        // on failure.
                        requestInFlight = true;
                    }
                } else {
                    // The recursive call also sets dataState to DATA_AVAILABLE, so the saved state
                    // matches what is shown.
                    showState(ScheduledPaymentsDataState.DATA_AVAILABLE);
                }
                break;

            case ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;

            case NO_DATA:
                noDataView.setVisibility(View.VISIBLE);
                break;

            case DATA_AVAILABLE:
                listView.setVisibility(View.VISIBLE);
                hideView(loadingView);
                // A new adapter is built on every call so the list binds to the current
                // cache.items.
                listView.setAdapter(new ScheduledBillPaymentAdapter(context, cache.items));
                listView.setOnItemClickListener(this);

                // The footer is added only once per list; later DATA_AVAILABLE calls reuse
                // footerView and totalValueView.
                if (listView.getFooterViewsCount() == 0) {
                    LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footerView = inflater.inflate(R.layout.bill_pay_scheduled_payments_list_footer, listView, false);
                    totalValueView = (TextView) footerView.findViewById(R.id.bill_pay_scheduled_payments_total_value);
                    listView.addFooterView(footerView);
                }

                // The formatted total is shown unchanged; the steps below adjust only the text
                // used for the content description.
                String text = Utils.formatCurrency(String.valueOf(cache.total));

                if (totalValueView != null) {
                    totalValueView.setText(text);

                    if (!TextUtils.isEmpty(text)) {
                        String currencySymbol = Utils.getCurrencySymbol();

                        // Moves a leading minus behind the currency symbol for the spoken text,
                        // e.g. with symbol "$" the text "-$12.50" becomes "$" + "-" + "12.50" =
                        // "$-12.50".
                        if ((text.indexOf(currencySymbol) == 1) && text.indexOf("-") == 0) {
                            text = currencySymbol + "-" + text.substring(2);
                        }

                        // A total that formats as zero is described with the zero_dollars string
                        // resource instead of the figure.
                        if (Utils.formatCurrency(text).equals("$0.00")) {
                            text = Utils.getStringResource(R.string.zero_dollars);
                        }

                    } else {
                        // Also covers a null result from formatCurrency, since TextUtils.isEmpty
                        // treats null as empty.
                        text = "";
                    }

                    totalValueView.setContentDescription(text);
                }
                break;
        }
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        // Only the success reply under 2002 is handled; other arg2 values under 2002 fall through
        // and are ignored, and any other arg1 goes to the base class.
        switch (msg.arg1) {
            // Scheduled payments response
            case 2002:
                switch (msg.arg2) {
                    // Request succeeded
                    case 1009:
                        hideView(loadingView);
                        requestInFlight = false;
                        // Takes the fresh data from AppConfigProvider, rebuilds the items from it,
                        // then recomputes the total on the cache.
                        cache.dataContainer = AppConfigProvider.getScheduledBillData();
                        cache.items = cache.buildItems(cache.dataContainer);
                        cache.total = cache.computeTotal();

                        // An empty result shows the no-data view; otherwise the list and footer
                        // are shown.
                        if (cache.items.isEmpty()) {
                            showState(ScheduledPaymentsDataState.NO_DATA);
                        } else {
                            showState(ScheduledPaymentsDataState.DATA_AVAILABLE);
                        }
                        break;

                }
                break;

            default:
                super.handleNetworkMessage(msg);
        }
    }

    @Override
    public void handleErrorMessage(Message msg) {
        // Any error ends the pending request and shows the error view with its retry icon. arg1 is
        // mapped to a network status and arg2 to session error data, and the resulting action
        // decides between the session-timeout dialog and a generic error dialog.
        hideView(loadingView);
        requestInFlight = false;
        showState(ScheduledPaymentsDataState.ERROR);

        ErrorDataContainer errorData = SessionManager.getSession().getErrorData(msg.arg2);
        ErrorStatus errorStatus = ViewFinder.find(ErrorStatusFactory.class).create(NetworkEventListener.Status.fromCode(msg.arg1), errorData);

        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {

            // Session timeout dialog
            handleDialogRequest(2);
        }
        else {
            ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(errorStatus, null);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(errorDialog, ErrorDialogFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, though the dialog is then not restored with it.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BillPaymentViewModel> itemList = cache.items;

        // Rejects positions past the data rows, such as the footer, which ListView places after
        // the last item.
        if (position < itemList.size()) {
            BillPaymentViewModel itemModel = itemList.get(position);

            if (itemModel != null) {
                Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                // The detail screen receives the payment object under the "PAYMENT" key.
                intent.putExtra("PAYMENT", itemModel.payment);
                startActivity(intent);

                AnalyticsTracker.track(IfsAppState.TRACK_SCHEDULE_PAYMENT_HISTORY_DETAILS);

                // Called right after startActivity so the slide animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SCHEDULED_PAYMENTS_REQUEST_STATE", requestInFlight);
        // Read back in onActivityCreated under the same key.
        outState.putSerializable("SCHEDULED_PAYMENTS_DATA_STATE", dataState);
    }

    /**
     * Attached to the try-again icon. Restarting at LOADING reruns the request check in showState;
     * handleErrorMessage has already cleared requestInFlight, so a new request can go out if the
     * cache still needs one.
     */
    class TryAgainClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            hideView(errorView);
            showState(ScheduledPaymentsDataState.LOADING);
        }
    }

    /**
     * GONE removes the view from layout entirely rather than leaving empty space; a null view
     * throws a NullPointerException.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
