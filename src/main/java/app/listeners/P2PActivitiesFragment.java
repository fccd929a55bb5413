/*
 * Shows the user's P2P payment history as one list ordered by urgency, kept in step with request
 * 1036. onActivityCreated either draws payments the base screen already holds or starts request
 * 1036 and sets waitingForPayments. onServiceResult redraws on success and onResultReceived shows
 * the error on failure; both clear the flag. updatePaymentList sorts payments into groups, inserts
 * a to-do row and sets a new adapter. The list's scroll state travels through the arguments
 * bundle: onDetach writes it and onResume reads it.
 */
package app.listeners;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.adapters.RenderableItemAdapter;
import app.p2p.screens.P2PBaseScreen;
import app.payments.P2PTodoFragment;
import app.payments.PaymentItem;
import session.SessionManager;
import tracking.AnalyticsTracker;
import app.view.widgets.CustomFontResolver;
import app.common.DateFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class P2PActivitiesFragment
        extends P2PBaseScreen
{
    /**
     * Cast from getActivity in onActivityCreated. Request, progress and error calls go through it.
     */
    public P2PActivity activity;
    public RenderableItemAdapter adapter;
    public ListView listView;
    /**
     * The last list handed to the adapter. Each updatePaymentList call replaces it with a new
     * list.
     */
    public ArrayList paymentItems = null;
    /**
     * True while request 1036 is outstanding. It is saved and restored, so a recreated screen does
     * not send the request again.
     */
    public boolean waitingForPayments = false;

    public Typeface titleTypeface;
    public Typeface messageTypeface;
    public View unavailableView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = ((P2PActivity)getActivity());
        listView = ((ListView)findViewByIdSafe(R.id.payment_history_list));
        showHostDialog(0);
        // Index 13 is used for the last-update label and the bottom message, and index 11 for the
        // top message.
        titleTypeface = CustomFontResolver.getTypefaceByIndex(context, 13);
        messageTypeface = CustomFontResolver.getTypefaceByIndex(context, 11);
        TextView lastUpdateView = (TextView)findViewByIdSafe(R.id.activities_last_update);
        TextView topMessageView = (TextView)findViewByIdSafe(R.id.locked_top_message);
        TextView bottomMessageView = (TextView)findViewByIdSafe(R.id.locked_bottom_message);
        lastUpdateView.setTypeface(titleTypeface);
        topMessageView.setTypeface(messageTypeface);
        bottomMessageView.setTypeface(titleTypeface);
        if (savedInstanceState != null) {
            waitingForPayments = savedInstanceState.getBoolean("IsWaitingForPayments");
        }
        // There are three cases. Data already present is drawn at once. A request still in flight
        // waits for onServiceResult. With neither, request 1036 is started.
        if ((getPaymentsContainer() != null) || (waitingForPayments))
        {
            if (getPaymentsContainer() != null)
            {
                updatePaymentList();
            }
        }
        else
        {
            activity.startRequest(1036, null);
            waitingForPayments = true;
        }
        // Called in every case, whether or not data has arrived.
        activity.onFragmentReady();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_ENTRY);
        inflater = wrapInflater(inflater);
        // Inflated with a null parent, so the root element's own layout parameters are not
        // applied.
        rootView = inflater.inflate(R.layout.p2p_activities_layout, null);

        unavailableView = rootView.findViewById(R.id.activities_unavailable_message);
        return rootView;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        if (listView != null)
        {
            // The list state is parked in the arguments bundle, which outlives this view, and
            // onResume puts it back. With no arguments, the scroll position is lost.
            Bundle args = getArguments();
            if (args != null) {
                args.putParcelable("ListViewSaveState", listView.onSaveInstanceState());
            }
        }
    }

    @Override
    public final void onResultReceived(int requestId, Bundle data)
    {
        // Failure path: waitingForPayments is cleared so a later onActivityCreated can request again.
        if (1036 == requestId)
        {
            activity.hideProgress();
            waitingForPayments = false;
            // The error is looked up in the session manager under the same request id. When none
            // is stored, only the progress is hidden.
            ErrorDataContainer errorContainer = SessionManager.getInstance().getError(requestId);
            if (errorContainer != null) {
                activity.showError(errorContainer);
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Bundle args = getArguments();
        if (args != null)
        {
            Parcelable listState = args.getParcelable("ListViewSaveState");
            if (listState != null) {
                // Restoring applies the saved scroll position. The entry is not removed, so each
                // later resume restores it again.
                listView.onRestoreInstanceState(listState);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsWaitingForPayments", waitingForPayments);
    }

    @Override
    public final void onServiceResult(int requestId, Bundle data)
    {
        if (1036 == requestId)
        {
            activity.hideProgress();
            // A success with no container leaves the list as it was but still clears the flag.
            if (getPaymentsContainer() != null) {
                updatePaymentList();
            }
            waitingForPayments = false;
        }
    }

    public final void updatePaymentList()
    {
        ArrayList items;
        // The grouping runs under the fragment's lock, and the view updates happen after the lock
        // is released.
        synchronized (this)
        {
            // Both callers check that the container is not null before calling.
            P2PPaymentsDataContainer paymentsContainer = getPaymentsContainer();
            items = new ArrayList();
            ArrayList onHoldItems = new ArrayList();
            ArrayList pendingItems = new ArrayList();
            ArrayList otherItems = new ArrayList();
            // Counts held payments that cannot be resolved on mobile. The count is stored on the
            // to-do row.
            int i = 0;
            for (P2PPaymentDataContainer payment : paymentsContainer.getPayments())
            {
                // Gift card payments, sent or received, never appear in the list.
                if ((payment.getPaymentType() != P2PPaymentTypeEnum.SENDER_GIFT_CARD) && (payment.getPaymentType() != P2PPaymentTypeEnum.RECEIVER_GIFT_CARD)) {
                    switch (payment.getStatus())
                    {
                        case PENDING:
                        case IN_PROGRESS:
                            // Senders always show, and receivers show only once a deposit account
                            // is set. Other payment types are dropped here.
                            if ((payment.getPaymentType() == P2PPaymentTypeEnum.SENDER) || ((payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER) && (payment.getDepositAccount() != null))) {
                                pendingItems.add(new PaymentItem(payment));
                            }
                            break;
                        case ON_HOLD:
                            // Held payments that cannot be resolved on mobile are only counted
                            if (P2PMitigationChannelEnum.MOBILE == payment.getMitigationChannel()) {
                                onHoldItems.add(new PaymentItem(payment));
                            } else {
                                i++;
                            }
                            break;
                        default:
                            otherItems.add(new PaymentItem(payment));
                    }
                }
            }
            // A to-do row follows the mobile-held payments only when the to-do count is positive.
            // For example, one mobile-held payment, one held on another channel and a count of 3
            // give: the held item, then the to-do row (3, onHoldCount 1), then pending items, then
            // the rest.
            int j = getTodoCount();
            if (j > 0)
            {
                P2PTodoFragment todoItem = new P2PTodoFragment(j);
                todoItem.onHoldCount = i;
                onHoldItems.add(todoItem);
            }
            // On-hold items first, then pending ones, then the rest
            items.addAll(onHoldItems);
            items.addAll(pendingItems);
            items.addAll(otherItems);
            paymentItems = items;
        }
        // An empty result shows the unavailable message instead of the list. The footer and the
        // last-update label are left as they were.
        if (items.isEmpty())
        {
            unavailableView.setVisibility(0);
            listView.setVisibility(8);
        }
        else
        {
            listView.setVisibility(0);
            unavailableView.setVisibility(8);
            listView.setOnItemClickListener(new P2PRecipientItemClickListener(this));
            // The footer is added once, before the first adapter is set, and later refreshes keep
            // it.
            if (listView.getAdapter() == null)
            {
                if (listView.getFooterViewsCount() <= 0)
                {
                    View footerView = ((LayoutInflater)getHostSystemService("layout_inflater")).inflate(R.layout.p2p_activities_footer, null);
                    listView.addFooterView(footerView, null, false);
                }
            }
            // A new adapter is built on every refresh instead of the old one being updated.
            adapter = new RenderableItemAdapter(getHostContext(), paymentItems);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            String lastUpdated = getPaymentsContainer().getLastUpdatedDate();
            if (!TextUtils.isEmpty(lastUpdated))
            {
                TextView lastUpdateView = (TextView)findViewByIdSafe(R.id.activities_last_update);
                // A parse failure gives null, which leaves the label unchanged. A parsed date is
                // shown in the default locale with a medium date and a long time.
                Date lastUpdatedDate = DateFormatter.parse(lastUpdated, "MM-dd-yyyy HH:mm:ss Z");
                if (lastUpdatedDate != null)
                {
                    lastUpdated = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(lastUpdatedDate);
                    lastUpdateView.setText(Utils.getFormattedString(R.string.p2p_activities_last_update_label, lastUpdated));
                    lastUpdateView.setVisibility(0);
                }
            }
        }
        // Tracked whether or not any payments were shown.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS);
    }
}
