/*
 * Lists the existing bill payees held in the session's PayeeDataContainer and keeps that list in
 * step with loading, deletion, merchant search and lifecycle changes. Network and error handlers
 * for the payee request end the loading state and call refreshPayeeView. That method chooses
 * between the loading, list, empty and add-payee-disabled views and builds a sorted adapter. The
 * first visible row is stored in onPause and in the saved state, and restoreListState reapplies
 * it. The fragment registers itself with a BillPayActivity host, with any RefreshListenerHost and
 * with the event bus, and undoes each registration in the matching teardown callback.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.p2p.screens.BaseFragment;
import app.adapters.PayeeListAdapter;
import app.events.MerchantSearchClearEvent;
import app.events.MerchantSearchRequestEvent;
import results.MerchantSearchResultEvent;
import com.squareup.otto.Subscribe;
import app.listeners.BillPayExistingPayeeLayoutListener;
import session.SessionManager;
import theme.ThemeColors;
import listeners.RefreshListenerHost;
import app.view.widgets.CustomFontResolver;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillPayExistingPayeeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BillPayActivity.ExistingPayeeHost, BillPayActivity.RefreshListener
{
    /**
     * Carries what the row-collapse animation listeners need: the pressed row, its layout params
     * as they were when the deletion started, the payee id, and this fragment.
     */
    public final class DeleteAnimationState
    {
        public final View view;

        public final ViewGroup.LayoutParams layoutParams;

        public String payeeId;

        public final BillPayExistingPayeeFragment fragment = BillPayExistingPayeeFragment.this;

        public DeleteAnimationState(View layout, String payeeId)
        {
            this.view = layout;
            this.layoutParams = layout.getLayoutParams();
            this.payeeId = payeeId;
        }
    }

    /**
     * Static, so its value outlives this instance and is shared by every instance. True means the
     * session held no payee container, or the payee request failed with arg2 1008. In that case
     * refreshPayeeView shows the empty view instead of leaving the screen as it was.
     */
    public static boolean noPayeeContainer = false;

    public ListView payeeList;

    public PayeeListAdapter payeeAdapter;

    public View addPayeeLayout;

    public View loadingView;

    public View noPayeesView;

    /**
     * True while payees are still being fetched; it is restored from the saved state, and
     * refreshPayeeView reads it to show either the loading view or the list.
     */
    public boolean payeesLoading;

    /**
     * Adapter position of the first visible row, captured in onPause and saved in the instance
     * state so restoreListState can scroll back to it.
     */
    public int listTopPosition;

    /**
     * Set by refreshPayeeView from the session container; removePayeeById removes entries from
     * this list directly, after which the adapter built on it is notified.
     */
    public List<Payee> payees;

    @Override
    public final void handleNetworkMessage(Message message)
    {
        // Only arg1 2002 with arg2 1008 is handled here; it marks the load as finished with data
        // available and redraws from the session. Any other arg2 under 2002 is ignored, and other
        // arg1 values go to the base class.
        switch (message.arg1)
        {
            case 2002:
                switch (message.arg2)
                {
                    case 1008 :
                        payeesLoading = false;
                        noPayeeContainer = false;

                        loadingView.setVisibility(View.GONE);
                        refreshPayeeView();
                        break;
                }
                break;

            default:
                super.handleNetworkMessage(message);
        }
    }

    /**
     * When the adapter has a pressed row, this method does not touch the list on that path. It
     * only animates the row's height from its current value down to 1 over 1000 ms and hands the
     * DeleteAnimationState to the end and update listeners.
     */
    public final void deletePayee(final String payeeId )
    {
        Utils.logError();

        if ( payeeAdapter.pressedView != null )
        {
            payeeAdapter.selectedView = payeeAdapter.pressedView;

            final DeleteAnimationState deleteAnimationState = new DeleteAnimationState(payeeAdapter.pressedView, payeeId);

            // Collapse the pressed row before the payee is removed from the list.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(payeeAdapter.pressedView.getHeight(), 1).setDuration(1000);
            valueAnimator.addListener(new ExistingPayeeAnimationEndListener(deleteAnimationState));
            valueAnimator.addUpdateListener(new ExistingPayeeAnimationUpdateListener(deleteAnimationState));

            valueAnimator.start();
        }
        else
        {
            // Without a pressed row the payee is removed at once. restoreListState notifies the
            // adapter only while the list is non-empty, so the empty case notifies it here before
            // swapping in the no-payees view.
            if ( removePayeeById(payeeId) )
            {
                restoreListState();

                if ( payees.isEmpty() )
                {
                    payeeAdapter.notifyDataSetChanged();
                    addPayeeLayout.setVisibility(View.GONE);
                    noPayeesView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Reached when the list is null or empty or no payee has this id; the no-payees
                // view is shown in each of those cases.
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This fragment builds no dialogs; every id yields null.
     */
    @Override
    public final Dialog createDialog(int dialogId)
    {
        return null;
    }

    /**
     * Finds the first payee whose id equals payeeId ignoring case and removes only that one
     * through the iterator, which avoids a ConcurrentModificationException. It then shows a
     * snackbar naming the payee with the masked account number and returns true. It returns false
     * without a snackbar when the list is null or empty or nothing matches.
     */
    public final boolean removePayeeById(String payeeId)
    {
        if ( payees != null && payees.size() > 0)
        {
            Iterator<Payee> payeeIterator = payees.iterator();

            while ( payeeIterator.hasNext() )
            {
                Payee payee = payeeIterator.next();

                if ( payee.getPayeeId().equalsIgnoreCase(payeeId) )
                {
                    payeeIterator.remove();

                    String message = Utils.getFormattedString(R.string.bill_pay_payee_deleted, payee.getPayeeName() + " " + Utils.maskValue(payee.getPayeeAccNumber()));

                    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Unlike handleNetworkMessage, this checks only arg2. For 1008 it records the code in the
     * session, ends loading and flags the container as absent, so refreshPayeeView shows the empty
     * view if the session still has no container.
     */
    @Override
    public final void handleErrorMessage(Message message)
    {
        if (message.arg2 == 1008)
        {
            SessionManager.getInstance().storeErrorCode(message.arg2);

            payeesLoading = false;
            noPayeeContainer = true;

            loadingView.setVisibility(View.GONE);

            refreshPayeeView();
        }
        else
        {
            super.handleErrorMessage(message);
        }
    }

    /**
     * Rebuilds the screen from the session on every call. The loading view and list follow
     * payeesLoading. With a container, a non-empty list is sorted in place by Payee's natural
     * ordering and wrapped in a new adapter. A null or empty list shows the empty view, or the
     * disabled message when adding payees is shut off. With no container, views change only if
     * noPayeeContainer is set.
     */
    public final void refreshPayeeView()
    {
        if ( payeesLoading )
        {
            loadingView.setVisibility(View.VISIBLE);
            payeeList.setVisibility(View.GONE);
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            payeeList.setVisibility(View.VISIBLE);
        }

        // Adds one 90-pixel blank footer, in portrait only; the footer-count check keeps repeated
        // refreshes from stacking spacers.
        if ( payeeList.getFooterViewsCount() == 0 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            View footerView = new View(getActivity());
            footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 90));
            payeeList.addFooterView(footerView);
        }

        showHostDialog(0);

        PayeeDataContainer payeeDataContainer;

        // Get the data container from the session.
        payeeDataContainer = (PayeeDataContainer)(SessionManager.getInstance().getData(PayeeDataContainer.class.getName()));

        if ( payeeDataContainer != null )
        {
           payees = payeeDataContainer.getPayeeList();

            if ( payees != null && !payees.isEmpty() )
            {
                addPayeeLayout.setVisibility(View.VISIBLE);
                noPayeesView.setVisibility(View.GONE);

                Collections.sort(payees);

                // A new adapter replaces the old one on each rebuild, so any pressed or selected
                // row recorded in the previous adapter is dropped.
                payeeAdapter = new PayeeListAdapter(getActivity(), payees);

                payeeList.setAdapter(payeeAdapter);
                payeeList.setOnItemClickListener(this);
            }
            else
            {
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);

                // When adding payees is shut off, the disabled layout replaces the generic empty
                // view, and its two lines get text and matching content descriptions from string
                // resources.
                if ( Utils.isAddPayeeShutOff() )
                {
                    noPayeesView.setVisibility(View.GONE);

                    View addPayeeDisabledLayout = findViewByIdSafe(R.id.bill_pay_add_payee_disabled);

                    TextView noData = (TextView)(addPayeeDisabledLayout.findViewById(R.id.no_data_line_1));
                    String noDataContent = Utils.getStringResource(R.string.bp_no_payee_line_1);
                    noData.setText(noDataContent);
                    noData.setContentDescription(noDataContent);

                    noData = (TextView)(addPayeeDisabledLayout.findViewById(R.id.no_data_line_2));
                    noDataContent = Utils.getStringResource(R.string.bp_no_payee_line_2);
                    noData.setText(noDataContent);
                    noData.setContentDescription(noDataContent);

                    addPayeeDisabledLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else if ( noPayeeContainer )
        {
            addPayeeLayout.setVisibility(View.GONE);
            noPayeesView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public final boolean requiresLogin()
    {
        return false;
    }

    /**
     * Acts only when the list, the ListView and the adapter all exist and the list is non-empty.
     * Position 0 is skipped because the list already starts there, and out-of-range positions are
     * ignored. For example, listTopPosition 7 with 5 payees leaves the scroll unchanged.
     */
    public final void restoreListState()
    {
        if ( payees != null && !payees.isEmpty() && payeeList != null )
        {
            if ( payeeAdapter != null )
            {
                payeeAdapter.notifyDataSetChanged();

                if ( payees.size() > listTopPosition && listTopPosition > 0 )
                {
                    payeeList.setSelectionFromTop(listTopPosition, 0);
                }
            }
        }
    }

    /**
     * Called by the host's refresh. It makes the root visible again, then reuses the existing
     * adapter if there is one and otherwise runs a full refreshPayeeView.
     */
    @Override
    public final void onRefresh()
    {
        if ( rootView.getVisibility() != View.VISIBLE )
        {
            rootView.setVisibility(View.VISIBLE);
        }

        if ( payeeAdapter != null )
        {
            restoreListState();
        }
        else
        {
            refreshPayeeView();
        }
    }

    /**
     * A merchant search request hides this list; clearing the search shows it again.
     */
    @Subscribe
    public void merchantSearchClear(MerchantSearchClearEvent searchClearEvent)
    {
        rootView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void merchantSearchRequest(MerchantSearchRequestEvent requestEvent)
    {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Visibility follows the ordinal of the result status, so the mapping depends on that enum's
     * declaration order. Ordinals 0, 1, 4 and 5 hide the list, 2, 3 and 6 show it, and any other
     * ordinal leaves it as it is.
     */
    @Subscribe
    public void merchantSearchResponse(MerchantSearchResultEvent searchResultEvent)
    {
        switch (searchResultEvent.status.ordinal())
        {
            case 0:
            case 1:
            case 4:
            case 5:
                rootView.setVisibility(View.GONE);
                break;

            case 2:
            case 3:
            case 6:
                rootView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Register for refreshes when the host activity supports them.
        if ( getActivity() instanceof RefreshListenerHost )
        {
            ((RefreshListenerHost)getActivity()).addRefreshListener(this);
        }

        // Only a fresh creation recomputes the static flag; after recreation it keeps its earlier
        // value.
        if ( savedInstanceState == null )
        {
            // Remember whether the session held no payee data yet.
            noPayeeContainer = (PayeeDataContainer)(SessionManager.getInstance().getData(PayeeDataContainer.class.getName())) == null;
        }

        TextView payeeListHeader = (TextView)findViewByIdSafe(R.id.existing_payees_list_header_text);
        payeeListHeader.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
        payeeListHeader.setTypeface(CustomFontResolver.getTypefaceByIndex(context, 11));

        addPayeeLayout = findViewByIdSafe(R.id.bill_pay_add_payee_layout);

        payeeList = (ListView)findViewByIdSafe(R.id.existing_payee_list);
        payeeList.setNestedScrollingEnabled(true);

        loadingView = findViewByIdSafe(R.id.existing_payees_loading);
        noPayeesView = findViewByIdSafe(R.id.bill_pay_no_existing_payees);

        rootView.getViewTreeObserver().
                addOnGlobalLayoutListener(new BillPayExistingPayeeLayoutListener(this));
    }

    /**
     * Publishes this fragment as the host's existingPayeeHost, locking on the activity while
     * writing the field. A host that is not a BillPayActivity throws ClassCastException, which is
     * logged, so the fragment still attaches.
     */
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            BillPayActivity billPayActivity = (BillPayActivity)getActivity();

            // Update the activity object to hold a reference to this fragment.
            synchronized (billPayActivity)
            {
                billPayActivity.existingPayeeHost = this;
            }
        }
        catch (ClassCastException e)
        {
            Utils.logError();
        }
    }

    /**
     * Restores visibility, the loading flag and the list position only when adding payees is not
     * shut off; otherwise those fields keep their current values and the root stays visible.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater localInflater = getLayoutInflater(savedInstanceState);

        rootView = localInflater.inflate(R.layout.bill_pay_existing_payees_layout, container, false);

        if ( !Utils.isAddPayeeShutOff() )
        {
            payeesLoading = false;
            listTopPosition = 0;

            boolean showPayeesList = true;

            if ( savedInstanceState != null )
            {
                showPayeesList = savedInstanceState.getBoolean("BP_SHOW_PAYEE_LIST", true);
                payeesLoading = savedInstanceState.getBoolean("PAYEES_LOADING", false);
                listTopPosition = savedInstanceState.getInt("TOP_LIST_POSITION", 0);
            }

            // The root is hidden again if it was hidden when the state was saved, as during a
            // merchant search.
            if ( !showPayeesList )
            {
                rootView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        // Unregister from refreshes when the host activity supports them.
        if ( getActivity() instanceof RefreshListenerHost )
        {
            ((RefreshListenerHost)getActivity()).removeRefreshListener(this);
        }

        super.onDestroy();
    }

    /**
     * Clears the activity's reference under the same lock as onAttach; a host of another type is
     * logged the same way.
     */
    @Override
    public final void onDetach()
    {
        super.onDetach();

        try
        {
            BillPayActivity billPayActivity = (BillPayActivity)getActivity();

            // Update the activity object so that it no longer holds a reference to this fragment.
            synchronized (billPayActivity)
            {
                billPayActivity.existingPayeeHost = null;
            }
        }
        catch (ClassCastException e)
        {
            Utils.logError();
        }
    }

    /**
     * The size check skips the portrait footer spacer, which sits at position payees.size(): with
     * 3 payees, a tap at position 3 does nothing. The host activity starts the options screen, so
     * its result for request code 104 goes to that activity.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if ( position < payees.size() )
        {
            Intent intent = new Intent(getHostContext(),BillPayPayeeOptionsActivity.class);

            intent.putExtra("selected_payee", payees.get(position));

            requireActivity().startActivityForResult(intent, 104);
        }
    }

    @Override
    public final void onPause()
    {
        // Stores the row to return to, or 0 when the list view was never built.
        listTopPosition = payeeList != null ? payeeList.getFirstVisiblePosition() : 0;

        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Reapplies the stored row and refreshes the adapter each time the fragment becomes active
        // again.
        restoreListState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saving visibility keeps a list hidden by a merchant search hidden after recreation.
        outState.putBoolean("BP_SHOW_PAYEE_LIST", rootView.getVisibility() == View.VISIBLE);
        outState.putBoolean("PAYEES_LOADING", payeesLoading);
        outState.putInt("TOP_LIST_POSITION", listTopPosition);

    }

    @Override
    public final void onStart()
    {
        // The screen is rebuilt from the session before the event handlers are registered, and
        // onStop unregisters them, so search events are handled only while the fragment is
        // started.
        refreshPayeeView();

        super.onStart();

        // Register the annotated event handlers of this fragment.
        Utils.getInstance().register(this);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Unregister the annotated event handlers of this fragment.
        Utils.getInstance().unregister(this);
    }
}
