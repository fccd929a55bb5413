/*
 * Feeds a RecyclerView with a mixed list of account rows, recipient rows, an add-recipient row,
 * loading and error rows, and section headers that the adapter inserts into the caller's own list.
 * Every row type except 94 uses one shared layout whose sub-rows start hidden, and bind shows the
 * one that matches the item's type. Recipient selection can come from a long click, a swipe, a
 * click or the remove button's touch listener. Each path ends in setSelected plus
 * clearOtherSelections, which in mode 101 leaves at most one item selected and rebinds every row.
 * For row selection and delete state the listener is cast to TransferFragment, so it must be one
 * on those paths.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.adapters.transfer.RowTrackingStruct;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import app.common.AccessibilityHelper;
import app.common.AccountManagerHolder;
import app.schedule.transfer.ListItem;
import app.schedule.transfer.SectionHeaderItem;
import session.SessionManager;
import app.bridge.util.ServiceLocator;
import theme.ThemeColors;
import listeners.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the ItemActionListener that receives swipe and drop callbacks for its own rows.
 */
public final class TransferAccountsAdapter  extends RecyclerView.Adapter implements ItemActionListener {

    public Context context;
    /**
     * Shared with the caller and changed in place: insertSectionHeaders adds header items and
     * refreshRows removes them, so positions shift after either call.
     */
    public List<ListItem> items;
    public LayoutInflater inflater;
    public RowActionListener listener;
    /**
     * Mode 101 enables recipient selection and the add-recipient and detail click paths; mode 100
     * enables statement messages on account rows.
     */
    public  int viewMode;
    public View headerView;
    /**
     * Set by bind for a selected recipient row, and cleared in onBindViewHolder when that holder
     * is rebound to another position.
     */
    public RowViewHolder selectedHolder;
    /** The row currently shown expanded (its remove control open), or null. */
    public View expandedView;

    public TransferAccountsAdapter(Context context, RowActionListener actionListener, ArrayList<ListItem> items, int mode) {
        this.context = context;
        this.listener = actionListener;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewMode = mode;
        // Unless the list is null or empty, it gains one or two SectionHeaderItem entries here,
        // before the first bind.
        insertSectionHeaders();
    }

    /** Rebuilds the section headers of the current items. */
    public final void refreshRows() {
        if (items != null) {
            // Walks backwards so that removing an entry never shifts an index the loop has not yet
            // visited.
            for (int i = items.size() - 1; i >= 0; --i) {
                if (items.get(i) instanceof SectionHeaderItem) {
                    items.remove(i);
                }
            }
        }
        // Old headers must be gone before reinserting, or each refresh would add another pair.
        insertSectionHeaders();
        notifyDataSetChanged();
    }

    /**
     * Deselects every item except itemToIgnore; passing null deselects all of them. Outside mode
     * 101 it returns without touching items or notifying.
     */
    public final void clearOtherSelections(ListItem itemToIgnore) {
        // check for other selected rows and clear their selected state
        if (viewMode != 101 || items == null) return;

        for (ListItem currentItem : items) {
            if (!currentItem.isSelected() || currentItem.equals(itemToIgnore)) continue;

            currentItem.setSelected(false);
        }

        // One full rebind after the loop redraws both the rows cleared here and the row the caller
        // just selected.
        notifyDataSetChanged();
    }

    /**
     * Non-recipient items are always deselected. A selectable recipient becomes the only selected
     * item, and may also update the fragment's delete target and delete-enabled state. Any other
     * case deselects everything.
     */
    public final void onRecipientSelected(ListItem item) {

        if(item.getType() != 1) {
            item.setSelected(false);
        } else if (item.isSelectable() && listener != null) {
            //select it to show the delete button
            item.setSelected(true);

            TransferFragment fragment = (TransferFragment) listener;
            // Without an open bottom sheet of type 101, only the selection changes and the
            // fragment's delete state is left alone.
            if (101 == fragment.bottomSheetType && fragment.bottomSheet != null && fragment.bottomSheet.getBehavior() != null) {
                fragment.deleteTarget = new RowTrackingStruct(item.getId(), item.getType(), item.getDisplayName());
                // Delete is allowed outright when subscriptions are off or their check is skipped;
                // otherwise it depends on loaded subscription data.
                if (!TransferUtils.isSubscriptionEnabled()) {
                    fragment.setDeleteEnabled(true);
                } else if (TransferUtils.isSubscriptionEnabled() && Utils.isSubscriptionCheckSkipped()) {
                    fragment.setDeleteEnabled(true);
                } else {
                    Subscriptions subscriptions = TransferUtils.getSubscriptions();
                    if (subscriptions != null) {
                        // Example: two unexpired LUCKY_TRANSFER subscriptions for this recipient
                        // id give a count of 2, so delete is disabled; a count of 0 enables it.
                        fragment.setDeleteEnabled(subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer("LUCKY_TRANSFER",
                                item.getId()) == 0);
                    } else if (TransferUtils.isSubscriptionEnabled()) {
                        // subscriptions are not loaded yet, request them
                        ScheduledTransferInfoObj request = new ScheduledTransferInfoObj(1067);
                        request.setFIID(Utils.resolveConfigValue(Utils.getResourceString(R.string.fiid)));
                        request.setFICustomerId(SessionManager.getInstance().customerId);
                        // Cached subscriptions are cleared before the request is sent, and the
                        // delete state keeps its previous value until the data arrives.
                        TransferUtils.resetSubscriptions();
                        fragment.startRequestOrRetry(request, false);
                    }
                }
            }

            // clear all other recipient selections
            clearOtherSelections(item);
        } else {
            item.setSelected(false);

            // clear all other recipient selections
            clearOtherSelections(null);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Out-of-range positions are clamped, e.g. with 5 items position 7 reads index 4 and
        // position -2 reads index 0.
        if(position < 0)
            position = 0;
        else if( items.size() <= position)
            position = items.size() - 1;

        ListItem item = items.get(position);

        return item != null? item.getType() : 0;
    }

    @Override
    public final boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Answers false for every pair of holders.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        // Only selectable recipient rows react; swipes on any other row are ignored.
        if (holder.item.isSelectable() && 1 == holder.item.getType()) {
            // swiping towards start/left selects the recipient, towards end/right deselects it
            if (16 != direction && 4 != direction) {
                // State changes only when it differs, so repeating a swipe in the same direction
                // triggers no extra rebind.
                if ((32 == direction || 8 == direction) && holder.item.isSelected()) {
                    holder.item.setSelected(false);
                    clearOtherSelections(null);
                }
            } else if (!holder.item.isSelected()) {
                holder.item.setSelected(true);
                clearOtherSelections(holder.item);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Puts an ACCOUNTS header at index 0 unless the first item is a recipient, and a RECIPIENT
     * header before the first recipient. Example: [acc, acc, rec] finds the recipient at 2, so
     * recipientIndex is 3. After ACCOUNTS goes in at 0, RECIPIENT is inserted at 3, giving [H,
     * acc, acc, H, rec].
     */
    public final void insertSectionHeaders() {
        if (items == null || items.size() <= 0)
            return;

        //pre-populate a 2 sections
        int recipientIndex = -1;
        int accountIndex = 0;
        ListItem item;

        for (int i=0; i < items.size(); ++i ) {
            item = items.get(i);

            if (!"RECIPIENT".equals(item.getCategory()))
                continue;

            // A list of only recipients therefore gets no ACCOUNTS header.
            if( i == 0 ) {
                // list starts with recipients, there is no accounts section
                accountIndex = -1;
                recipientIndex = 0;
            } else {
                // found the first recipient row index, shifted by the accounts header
                recipientIndex = i + 1;
            }

            // recipient header goes here, no need to continue
            break;
        }

        // ACCOUNTS must be inserted first, because recipientIndex already counts the shift it
        // causes. With no recipient rows recipientIndex stays -1, so only ACCOUNTS is added.
        if (accountIndex != -1) {
            // add the header row to its section
            items.add(accountIndex, new SectionHeaderItem("ACCOUNTS"));
        }
        if (recipientIndex != -1) {
            // add the header row to its section
            items.add(recipientIndex, new SectionHeaderItem("RECIPIENT"));
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RowViewHolder currentHolder = (RowViewHolder)holder;

        ListItem item = items.get(position);
        // A recycled holder may no longer show the selected row, so the reference is dropped here;
        // bind sets it again if the new item is selected.
        if (currentHolder.equals(selectedHolder)) {
            selectedHolder = null;
        }
        // Hides whatever sub-row the holder showed for its previous item before the new one is
        // drawn.
        currentHolder.resetViews();
        currentHolder.adapterMode = viewMode;
        // bind switches on this field rather than on its argument, so it has to be assigned first.
        currentHolder.item = item;
        currentHolder.bind(item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        // Type 94 gets the header layout; every other type shares the multi-part row layout.
        if (94 != type) {
            View row = LayoutInflater.from(context).inflate(R.layout.transfer_accounts_list_row, parent, false);
            holder = new RowViewHolder(row);
            row.setOnClickListener((RowViewHolder)holder);

            if (AccessibilityHelper.isScreenReaderEnabled(Utils.appContext)) {
                //dont mark as long clickable when voice over and talk back is off
                row.setLongClickable(true);
                row.setOnLongClickListener((RowViewHolder)holder);
            }
        } else {
            //header
            View rowHeader = LayoutInflater.from(context).inflate(R.layout.account_list_header, parent,
                    false);
            holder = new AccountHeaderViewHolder(rowHeader);
        }

        return holder;
    }

    /**
     * Only the add-recipient row's click in mode 101 calls onAddRecipient.
     */
    public interface RowActionListener {
        void onAddRecipient();
    }

    /**
     * Holds every sub-row of the shared layout; bind makes only the one that matches the item type
     * visible. The same holder handles both row clicks and remove-button clicks.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public View accountRow;
        public View recipientRow;
        public View addRecipientRow;
        public View blockingRow;
        public View removeButton;

        public ListItem item;
        public boolean selectable;
        /** Set once a recipient row was swiped far enough to offer its removal. */
        public boolean deleteArmed;

        public int adapterMode;

        public RowViewHolder(View itemView) {
            super(itemView);

            // findViews has to run before resetViews, which reads the views it looks up; the
            // header subclass overrides both.
            findViews(itemView);

            resetViews();
        }

        @Override
        public void onClick(View view) {
            if (101 == adapterMode)
            {
                if (90 == this.item.getType() ) {
                    listener.onAddRecipient();
                } else if (this.item.isSelected()) {
                    // With a screen reader on there is no remove-button touch listener, so a click
                    // on an already selected row is what marks it for deletion.
                    if(AccessibilityHelper.isScreenReaderEnabled(Utils.appContext) &&
                            this.item.isSelected()){
                        this.item.setMarkedForDeletion(true);
                    }
                    // The remove button's clicks also come here, after RecipientTouchListener has
                    // marked the item on touch down.
                    onRecipientSelected(this.item);
                } else {
                    // recipient is selected to view details
                    ((TransferFragment)listener).onRowSelected(adapterMode, this.item);
                }
            }
            else
            {
                // accounts or banks are selected
                ((TransferFragment)listener).onRowSelected(adapterMode, item);
            }
        }

        /**
         * Toggles selection for recipient rows and consumes the event; for other rows it returns
         * false, so the event is not consumed.
         */
        @Override
        public final boolean onLongClick(View view) {
            if (1 == this.item.getType()) {
                if (!this.item.isSelected()) {
                    //select row
                    this.item.setSelected(true);

                    // clear all other recipient selections
                    clearOtherSelections(item);
                }
                else {
                    //deselect row
                    this.item.setSelected(false);

                    // clear all other recipient selections
                    clearOtherSelections(null);
                }
                return true;
            } else {
                return false;
            }
        }

        public void bind(ListItem item) {
            // Type 0 is an account row, 1 a recipient, 90 add-recipient, 93 loading, and 91 or 92
            // an error row.
            switch (this.item.getType()) {
                case 0:
                {
                    accountRow.setVisibility(View.VISIBLE);

                    TextView nameTextView = accountRow.findViewById(R.id.account_name);
                    TextView numberTextView = accountRow.findViewById(R.id.account_number);
                    TextView amountTextView = accountRow.findViewById(R.id.account_amount);
                    TextView statementMessageTextView = accountRow.findViewById(R.id.reg_d_message);

                    String accountName = item.getDisplayName();
                    nameTextView.setText(accountName);
                    nameTextView.setContentDescription(accountName);

                    String accountNumber = item.getAccountNumber();
                    numberTextView.setText(accountNumber);
                    numberTextView.setContentDescription(accountNumber);

                    statementMessageTextView.setVisibility(View.GONE);

                    // Statement messages appear only in mode 100, where each item's target is cast
                    // to Account.
                    if (100 == viewMode) {
                        Account account = (Account) item.getTarget();
                        boolean hasTransferInfo;

                        // Configuration chooses whether the total transfer count or the regular
                        // statement info decides if a message is shown.
                        if (((TransferConfiguration) ServiceLocator.get(TransferConfiguration.class)).shouldUseTotalTransferCountForRegD()) {
                            hasTransferInfo = account.hasTotalRegDInfo();
                        }
                        else {
                            hasTransferInfo = account.hasRegDInfo();
                        }

                        if (hasTransferInfo) {
                            String statementMessage = AccountManagerHolder.getRegDMessage(account);

                            // An empty message leaves the view hidden as it was set above.
                            if (!TextUtils.isEmpty(statementMessage)) {
                                statementMessageTextView.setText(statementMessage);
                                statementMessageTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    TransferUtils.AmountColumn columnData = item.getAmountColumn(context);

                    amountTextView.setText(columnData.text);
                    amountTextView.setContentDescription(columnData.contentDescription);
                } break;
                case 1:
                {
                    recipientRow.setVisibility(View.VISIBLE);

                    String recipientName = item.getDisplayName();
                    TextView recipientNameTextView = recipientRow.findViewById(R.id.recipient_name);
                    recipientNameTextView.setText(recipientName);
                    recipientNameTextView.setContentDescription(recipientName);

                    if (item.isSelected()) {
                        removeButton.setVisibility(View.VISIBLE);

                        // A screen reader gets the delete prompt as the row's description instead
                        // of the touch listener; removal then goes through onClick.
                        if (AccessibilityHelper.isScreenReaderEnabled(inflater.getContext())) {
                            recipientRow.setContentDescription(Utils.getFormattedString(R.string.intra_fi_delete_recipient_name_message, item.getDisplayName() ));
                        } else {
                            removeButton.setOnTouchListener(new RecipientTouchListener(item));
                            removeButton.setOnClickListener(this);
                        }

                        // Points at this holder until it is rebound, letting the adapter reach the
                        // row that currently shows its remove button.
                        selectedHolder = this;
                    }
                    else {
                        // INVISIBLE keeps the button's space, so the name keeps the same width
                        // whether or not the row is selected.
                        removeButton.setVisibility(View.INVISIBLE);
                        recipientRow.setContentDescription(null);
                    }
                } break;
                case 90:
                {
                    // findViewById returns the view itself when its own id matches, so this makes
                    // addRecipientRow visible.
                    addRecipientRow.findViewById(R.id.add_recipient_row_layout).setVisibility(View.VISIBLE);
                } break;

                case 93: {
                    blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
                    blockingRow.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                    TextView errorView = (TextView) blockingRow.findViewById(R.id.error_view);
                    errorView.setVisibility(View.GONE);
                }break;
                case 91:
                case 92: {
                    blockingRow.findViewById(R.id.blocking_row_layout).setVisibility(View.VISIBLE);
                    blockingRow.findViewById(R.id.loading_view).setVisibility(View.GONE);
                    TextView errorView = (TextView) blockingRow.findViewById(R.id.error_view);
                    // The error text comes from the item's display name and doubles as its spoken
                    // description.
                    String errorText = item.getDisplayName();
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(errorText);
                    errorView.setContentDescription(errorText);
                } break;
                // Every sub-row stays hidden from resetViews, so unknown types render as an empty
                // row.
                default: {

                }
            }
        }

        /**
         * Listeners are detached so that a recycled holder never sends a touch or click for the
         * item it showed before.
         */
        public void resetViews() {
            selectable = false;

            accountRow.setVisibility(View.GONE);
            recipientRow.setVisibility(View.GONE);
            addRecipientRow.setVisibility(View.GONE);
            blockingRow.setVisibility(View.GONE);

            // removeButton is null when the layout has no view with that id.
            if (this.removeButton != null) {
                this.removeButton.setOnTouchListener(null);
                this.removeButton.setOnClickListener(null);
                this.removeButton.setVisibility(View.GONE);
            }
        }

        /**
         * Views are looked up once per holder, not on every bind.
         */
        public void findViews(View parent) {
            accountRow = parent.findViewById(R.id.account_row_layout);
            recipientRow = parent.findViewById(R.id.recipient_row_layout);
            addRecipientRow = parent.findViewById(R.id.add_recipient_row_layout);
            blockingRow = parent.findViewById(R.id.blocking_row_layout);
            removeButton = parent.findViewById(R.id.recipient_remove_btn);
        }
    }

    /**
     * Header rows get their own holder that skips the base sub-rows: bind, findViews and
     * resetViews are overridden, so those base fields stay null here.
     */
    public final class AccountHeaderViewHolder extends RowViewHolder {
        /**
         * Has no initializer, so the value set by findViews during the superclass constructor is
         * kept after super returns.
         */
        public TextView headerText;

        public AccountHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(ListItem item) {
            // Shows the item's display name whatever its type.
            headerText.setText(item.getDisplayName());
        }

        @Override
        public final void findViews(View parent) {
            headerText = (TextView)parent.findViewById(R.id.account_info_header);
            headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
        }

        @Override
        public final void resetViews() {
            headerText.setVisibility(View.VISIBLE);
        }
    }

    /***
     * on touch listner for delete recipients
     */

    public final class RecipientTouchListener implements View.OnTouchListener {

        public final ListItem itemToDelete;

        public RecipientTouchListener(ListItem listItem) {
            this.itemToDelete = listItem;
        }

        /**
         * Touch down marks the item for deletion, and touch up turns the gesture into a click
         * handled by RowViewHolder.onClick.
         */
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.itemToDelete != null){
                        this.itemToDelete.setMarkedForDeletion(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    view.performClick();
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the button's default click handling from running, so a
            // click is delivered only through performClick.
            return true;
        }
    }

    /**
     * Records a view, the layout params it has when constructed, and the enclosing adapter.
     */
    public final class ViewLayoutParamsHolder {
        public final View view;
        public final ViewGroup.LayoutParams layoutParams;
        public final TransferAccountsAdapter adapter = TransferAccountsAdapter.this;

        public ViewLayoutParamsHolder(View view) {
            this.view = view;
            this.layoutParams = view.getLayoutParams();

        }
    }
}
