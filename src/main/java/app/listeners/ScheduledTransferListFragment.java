/*
 * Shows the user's scheduled transfers in a list, loads them on demand, and lets a row be swiped
 * to offer removal. Loading goes through requestSrtList, which clears the cached subscriptions and
 * starts request 1067, either as a REST command or as a legacy request object. When the session
 * reports that request, or delete request 1069, as finished, onRefresh2 rebuilds the rows from the
 * cache or drops the deleted row. populateList turns the cached subscriptions into view models for
 * the adapter, and selectedItem tracks the row offering removal across dialogs and saved state.
 * requestPending keeps the empty-state text hidden while a load is in flight.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.p2p.screens.BaseFragment;
import app.command.DeleteScheduledTransfersCommand;
import app.command.GetScheduledTransfersCommand;
import app.accounts.detail.ScheduleTransferItem;
import app.banking.datepicker.SwipeToRemoveCallback;
import app.banking.datepicker.SwipeHelper;
import app.common.AccessibilityHelper;
import app.schedule.transfer.ScheduleTransferAdapter;
import app.schedule.transfer.TransferItemListener;
import app.ui.DialogClickHandler;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScheduledTransferListFragment extends BaseFragment implements GetScheduledTransfersCommand.GetScheduledTransfersListener, DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener, SwipeToRemoveCallback.SwipeListener, TransferItemListener {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView transferList;
    public ScheduleTransferAdapter adapter;
    public FloatingActionButton addButton;
    /**
     * Row currently offering removal. It is saved under DELETE_TARGET_KEY and read by the 1069
     * branch of onRefresh2 to know which subscription to drop.
     */
    public ScheduleTransferItem selectedItem;
    /**
     * Rows handed to the adapter; populateList replaces this list with a new one instead of
     * clearing it.
     */
    public ArrayList<ScheduleTransferItem> items = new ArrayList();
    /**
     * Bundle from onCreateView. A non-null value means the fragment is being restored, which
     * changes how onResume and setUserVisibleHint load data.
     */
    public Bundle savedState;
    /**
     * True from requestSrtList until the list response or an error arrives; while it is set,
     * showEmptyState does nothing.
     */
    public boolean requestPending;
    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseFragment fragment = ScheduledTransferListFragment.this;
            int index = ScheduledTransferListFragment.DEFAULT_INDEX;
            Context context = fragment.context;
            Intent intent = new Intent(context, SRTEditSubscriptionActivity.class);
            // Request code 102 routes the editor's result to onActivityResult, which reloads the
            // list for result codes 103 to 105.
            ScheduledTransferListFragment.this.startActivityForResult(intent, 102);
        }
    };

    @Override
    public final void onDeleteSuccess() {
        this.resetState(true);
    }

    @Override
    public final void onDeleteFailure(ErrorResponse errorResponse) {
        this.onRequestFailed(errorResponse);
    }

    @Override
    public final void onRefresh2() {
        // Branches on the session's active request id rather than on an argument, so it relies on
        // that id still naming the request that just finished.
        switch (SessionManager.getInstance().activeRequestId) {
            case 1067:
                // The pending flag is cleared first so that populateList can show the empty text
                // if the cache is empty.
                this.requestPending = false;
                this.populateList(TransferUtils.getCachedSubscriptions(), null);
                break;
            case 1069:
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);
                // With no selected row nothing is dropped, but the empty check below still runs.
                if (this.selectedItem != null) {
                    String deletedId = this.selectedItem.getId();
                    Subscriptions transferData = TransferUtils.getCachedSubscriptions();
                    if (transferData != null) {
                        List<Subscription> subscriptions = transferData.getSubscriptions();
                        // Stops at the first cached subscription with the deleted id, so any later
                        // entry with the same id stays in the cache.
                        for (int i = 0; i < subscriptions.size(); ++i) {
                            Subscription subscription = subscriptions.get(i);
                            if (subscription.getId().equals(deletedId)) {
                                subscriptions.remove(i);
                                break;
                            }
                        }
                    }

                    // Finds the first row whose id matches and hands it to ItemRemovalConsumer
                    // together with this fragment.
                    this.items.stream().filter(new IdMatchPredicate(deletedId)).findFirst().ifPresent(new ItemRemovalConsumer(this));
                }

                // Runs after every delete response, so removing the last subscription switches the
                // screen to the empty view.
                if (TransferUtils.hasNoSubscriptions()) {
                    this.showEmptyState();
                }
        }

    }

    @Override
    public final void onChildDraw(RecyclerView.ViewHolder rxVH, float dX, int position) {
    }

    public final void showEmptyState() {
        // Skipped while a load is pending. Otherwise the no-transfers text is shown (visibility 0,
        // VISIBLE) and the list is hidden (8, GONE).
        if (!this.requestPending) {
            ((TextView) this.rootView.findViewById(R.id.no_transfer_txt)).setVisibility(0);
            this.transferList.setVisibility(8);
        }

    }

    public final void requestSrtList() {
        // Does nothing when scheduled transfers are disabled or when 1067 is already the session's
        // active request, which prevents a second load from starting while one is running.
        if (TransferUtils.isScheduledTransfersEnabled() && SessionManager.getInstance().activeRequestId != 1067) {
            this.requestPending = true;
            if (Utils.isRestApiEnabled()) {
                GetScheduledTransfersCommand gs = new GetScheduledTransfersCommand(this.requireContext(), this);
                // The cache is cleared before the request starts, so any reader sees no
                // subscriptions until the response fills it.
                TransferUtils.clearCachedSubscriptions();
                this.executeRequest(gs, R.string.loading_get_srt_message, 1067);
            } else {
                // Legacy path: the request object carries the FIID resolved from resources and the
                // session's customer id.
                ScheduledTransferInfoObj ti = new ScheduledTransferInfoObj(1067);
                ti.setFIID(Utils.resolveValue(Utils.getString(R.string.fiid)));
                ti.setFICustomerId(SessionManager.getInstance().customerId);
                TransferUtils.clearCachedSubscriptions();
                this.startRequestOrRetry(ti, false);
            }
        }

    }

    @Override
    public final void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // The pending flag is cleared after the base class has handled the error, so a later empty
        // state can be shown.
        this.requestPending = false;
    }

    public final void selectItem(ScheduleTransferItem item) {
        Iterator<ScheduleTransferItem> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            ScheduleTransferItem i = iterator.next();
            // Hides the remove action on every other row that shows it, so afterwards only item
            // can be offering removal. The position passed along is that row's index in items.
            if (i.isShowingRemove() && !i.equals(item)) {
                this.setItemRemoveVisible(i, false, this.items.indexOf(i));
            }
        }

        this.selectedItem = item;
    }

    public final void populateList(Subscriptions transfers, String selectedId) {
        if (transfers == null) {
            this.showEmptyState();
        } else {
            List<Subscription> subscriptions = transfers.getSubscriptions();
            // A null or empty subscription list is treated like a missing cache and shows the
            // empty state.
            if (subscriptions != null && !subscriptions.isEmpty()) {
                this.rootView.findViewById(R.id.no_transfer_txt).setVisibility(8);
                this.transferList.setVisibility(0);
                // Sorting happens in place, so the cached list itself keeps the new order.
                Collections.sort(subscriptions, new TransferUtils.SubscriptionComparator());
                this.items = new ArrayList(subscriptions.size());
                Iterator<Subscription> iterator = subscriptions.iterator();

                while (iterator.hasNext()) {
                    Subscription item = iterator.next();
                    // Subscriptions without any action produce no row. For example, five
                    // subscriptions of which two have no actions give three rows.
                    if (item.getSubscriptionActions().size() > 0) {
                        ScheduledTransferViewModel vm = new ScheduledTransferViewModel(item);
                        this.items.add(vm);
                        // equalsIgnoreCase returns false for a null selectedId, so a null id
                        // restores no selection. A matching id reopens that row's remove action
                        // and makes it the selection.
                        if (vm.subscriptionId.equalsIgnoreCase(selectedId)) {
                            this.setItemRemoveVisible(vm, true, this.items.indexOf(vm));
                            this.selectedItem = vm;
                        }
                    }
                }

                // The adapter receives the new list only after every row has been built.
                this.adapter.submitList(this.items);
            } else {
                this.showEmptyState();
            }
        }

    }

    public final void setItemRemoveVisible(ScheduleTransferItem item, boolean shouldShow, int position) {
        // The row is changed and rebound only when its state differs, so repeated calls cause no
        // extra rebinds.
        if (item.isShowingRemove() != shouldShow) {
            item.setShowRemove(shouldShow);
            this.adapter.notifyItemChanged(position);
        }

    }

    /** Remembers the row offered for removal; the delete dialog's confirm removes it. Null clears it. */
    public final void setRemoveTarget(ScheduleTransferItem item) {
        this.selectedItem = item;
    }

    @Override
    public final void setRemoveVisible(ScheduleTransferItem item, boolean shouldShow, int position) {
        this.setItemRemoveVisible(item, shouldShow, position);
    }

    @Override
    public final void onTransferSwiped(ScheduleTransferItem item) {
        // A swipe makes the swiped row the selection and hides the remove action on every other
        // row.
        this.selectItem(item);
    }

    @Override
    public final void setTransferType(int dialogId) {
        // Shows the dialog with the given id; ids 100 and 101 become the confirmation dialogs
        // built in createDialog.
        this.showDialog(dialogId);
    }

    @Override
    public final Dialog createDialog(int id) {
        // The id is recorded for every dialog, including those the base class builds.
        BaseFragment.pendingDialogId = id;
        // Ids 100 and 101 share one layout: 101 uses the remove title and message, and 100 uses
        // the cancel ones. Both dialogs can be closed only through a button.
        if (100 != id && 101 != id) {
            return super.createDialog(id);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(101 == id ? R.string.srt_remove_title : R.string.srt_cancel_title);
            builder.setMessage(Utils.getString(101 == id ? R.string.srt_remove_message : R.string.srt_cancel_message));
            // Both buttons use handler kind 4 and hold this fragment: the positive button a
            // DialogChoiceListener, the negative button a DialogClickHandler.
            builder.setCancelable(false).setPositiveButton(Utils.getString(R.string.srt_cancel_positive_button), new DialogChoiceListener(this, 4)).setNegativeButton(Utils.getString(R.string.srt_cancel_negative_button), new DialogClickHandler(this, 4));
            return builder.create();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setToolbarMode(0);
        // addButton is assigned in onCreateView, so its listener can only be attached once the
        // view exists.
        this.addButton.setOnClickListener(this.addClickListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_LIST_PAGE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the add-transfer editor: codes 103, 104 or 105 reload the list, and any
        // other code leaves it unchanged.
        if (102 == requestCode) {
            if (103 == resultCode || 104 == resultCode || 105 == resultCode) {
                this.requestSrtList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = this.wrapInflater(inflater).inflate(R.layout.fragment_schedule_transfer, container, false);
        this.transferList = (RecyclerView) this.rootView.findViewById(R.id.schedule_transfer_list);
        Context context = this.requireContext();
        this.adapter = new ScheduleTransferAdapter(context, this);
        this.transferList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        this.transferList.setHasFixedSize(true);
        this.transferList.setAdapter(this.adapter);
        this.transferList.addItemDecoration(new SwipeHelper(this.transferList, this.adapter));
        this.transferList.addItemDecoration(new DividerItemDecoration(this.requireContext(), (new LinearLayoutManager(this.getContext())).getOrientation()));
        // With a screen reader on, no swipe helper is attached and rows become long-clickable
        // instead. Otherwise a swipe-only touch helper is attached, with long-press dragging
        // turned off.
        if (!AccessibilityHelper.isScreenReaderEnabled(this.getHostActivity())) {
            SwipeToRemoveCallback callback = new SwipeToRemoveCallback(this.adapter, this);
            callback.itemViewSwipeEnabled = true;
            callback.longPressDragEnabled = false;
            (new ItemTouchHelper(callback)).attachToRecyclerView(this.transferList);
        } else {
            this.transferList.setLongClickable(true);
        }

        this.addButton = (FloatingActionButton) this.rootView.findViewById(R.id.schedule_transfer_btn);
        this.addButton.setBackgroundTintList(ColorConfig.toColorStateList(ThemeColors.primaryColor()));
        // Kept so that onResume and setUserVisibleHint can tell a restore from a first creation; a
        // restore also brings back requestPending.
        this.savedState = savedInstanceState;
        if (savedInstanceState != null) {
            this.requestPending = savedInstanceState.getBoolean("REQUEST_STATE_KEY", false);
        }

        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // First display with no saved state, no cached subscriptions and the page visible loads
        // the list. With REST enabled and no cache, the list is also loaded. In every other case
        // the rows are filled from the cache.
        if (this.savedState == null && TransferUtils.hasNoSubscriptions() && this.getUserVisibleHint()) {
            this.requestSrtList();
        } else if (Utils.isRestApiEnabled() && TransferUtils.hasNoSubscriptions()) {
            this.requestSrtList();
        } else {
            this.populateList(TransferUtils.getCachedSubscriptions(), null);
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.selectedItem != null) {
            // Only the id is saved; setUserVisibleHint passes it to populateList to reopen that
            // row's remove action.
            outState.putString("DELETE_TARGET_KEY", this.selectedItem.getId());
        }

        outState.putBoolean("REQUEST_STATE_KEY", this.requestPending);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no list to fill; onResume loads or fills it then.
        if (TransferUtils.isScheduledTransfersEnabled() && isVisibleToUser && this.rootView != null) {
            // Loads when nothing is cached and this is not a restore; otherwise refills the rows
            // from the cache and restores the saved selection, if any.
            if (this.savedState == null && TransferUtils.getCachedSubscriptions() == null) {
                this.requestSrtList();
            } else {
                String selectedId = this.savedState != null ? this.savedState.getString("DELETE_TARGET_KEY") : null;
                this.populateList(TransferUtils.getCachedSubscriptions(), selectedId);
            }
        }

    }
}
