/*
 * Feeds a RecyclerView with quick-balance accounts, keeping the full ordered list in balances and
 * its enabled subset in visibleBalances. The editable flag picks which list getItemCount and
 * onBindViewHolder read. In edit mode every account shows with a drag handle and switch; otherwise
 * only enabled accounts appear. Drag moves arrive through onItemMove and switch toggles through
 * EnabledChangeListener; both change balances or its items and set orderChanged. AccountViewHolder
 * swaps its row background between the drag and fill colors as DragStateHolder callbacks fire.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;

import config.ConfigurationStore;
import labels.LabelResolver;
import touch.DragStateHolder;
import touch.ItemActionListener;
import compat.ColorUtils;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the quick balance account list. In edit mode every account is
 * shown and can be reordered and switched on or off; otherwise only the
 * enabled accounts are shown.
 */

public final class QuickBalanceAccountAdapter extends RecyclerView.Adapter implements ItemActionListener {

  public final Context context;
  /**
   * Enabled subset of balances in the same order; only refreshVisibleBalances rebuilds it, so
   * moves and toggles reach it only after that call.
   */
  public final ArrayList<WearBalance> visibleBalances = new ArrayList<>();
  public final ArrayList<WearBalance> balances = new ArrayList<>();
  /**
   * Read on every bind and count, so changing it without notifying the adapter would leave the
   * RecyclerView with a stale item count.
   */
  public boolean editable = false;
  /**
   * Passed to each AccountViewHolder as its dragColor, the background shown while a row is
   * dragged.
   */
  public int enabledColor;
  public int fillColor;
  /**
   * Set to true by a move in edit mode or by a switch change that alters an account; nothing in
   * this class resets it.
   */
  public boolean orderChanged = false;

  public QuickBalanceAccountAdapter(FragmentActivity context,
                             List<WearBalance> accountList,
                             boolean editable) {
    this.context = context;
    this.enabledColor = ColorUtils.getColor(context, R.color.account_list_item_drag);
    this.fillColor = ColorUtils.getColor(context, R.color.account_list_item_fill);
    this.editable = editable;

    if (accountList != null) {
      balances.addAll(accountList);
    }

    // Runs after balances is filled so that non-edit mode starts with the right enabled subset.
    refreshVisibleBalances();

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
    View view = LayoutInflater.from(this.context).inflate(R.layout.quick_balance_account_item,
        parent,
        false);
    return new AccountViewHolder(view, enabledColor, fillColor);
  }

  @Override
  public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // Doesn't do anything
  }

  @Override
  public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    int fromPosition = source.getAdapterPosition();
    int toPosition = target.getAdapterPosition();

    if (editable) {
      // Removing and then inserting at the target index shifts the accounts in between by one:
      // moving from 0 to 2 in [A, B, C] gives [B, C, A].
      balances.add(toPosition, balances.remove(fromPosition));
      notifyItemMoved(fromPosition, toPosition);
      orderChanged = true;
    }
    // Returns true even when not editable, in which case nothing is moved.
    return true;
  }

  /**
   * Rebuilds the list of visible (enabled) balances.
   *
   * @return Number of visible balances
   */

  public int refreshVisibleBalances() {
    visibleBalances.clear();
    // Walks balances in order, so a reorder made in edit mode carries over to the visible list.
    for (WearBalance balance : balances) {
      if (balance.isQuickBalanceEnabled()) {
        visibleBalances.add(balance);
      }
    }
    return visibleBalances.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AccountViewHolder holder = (AccountViewHolder)viewHolder;
    List<WearBalance> accountList = editable ? balances : visibleBalances;
    int index = position < accountList.size() ? position : accountList.size() - 1;
    WearBalance balance = accountList.get(index);
    // The holder keeps the bound account so that its switch listener updates the right item after
    // recycling.
    holder.balance = balance;
    String name = holder.balance.getDisplayName();

    String number = holder.balance.getAccountNumber();

    // Strip the member number prefix when the configuration asks to hide it
    AccountsConfiguration configuration =
        (AccountsConfiguration) ConfigurationStore.getConfiguration(AccountsConfiguration.class);
    // The number is cut only when the configuration is loaded, hiding is on, the number holds a
    // colon and LabelResolver does not exempt it.
    if (configuration != null && configuration.shouldHideMemberNumber()
        && number != null && number.contains(":")) {
      if (!LabelResolver.isExempt(number)) {
        int colonIndex = number.indexOf(":");
        // Keeps the text after the first colon, so a number of "123:456" shows as "456".
        number = colonIndex == -1 ? "" : number.substring(colonIndex + 1);
      }
    }
    holder.nameText.setText(name);
    holder.numberText.setText(number);
    // Runs before the new listener is attached, so a recycled holder's old listener may fire here;
    // it then sees the switch matching holder.balance and changes nothing.
    holder.enabledSwitch.setChecked(holder.balance.isQuickBalanceEnabled());
    holder.itemView.setBackgroundColor(holder.fillColor);
    if (editable) {
      holder.dragHandle.setVisibility(View.VISIBLE);
      holder.enabledSwitch.setVisibility(View.VISIBLE);
      holder.enabledSwitch.setOnCheckedChangeListener(new EnabledChangeListener(holder));
    } else {
      holder.dragHandle.setVisibility(View.GONE);
      holder.enabledSwitch.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return editable ? balances.size() : visibleBalances.size();
  }

  public static final class AccountViewHolder extends RecyclerView.ViewHolder
      implements DragStateHolder {

    public final TextView nameText;
    public final TextView numberText;
    public final Switch enabledSwitch;
    public final ImageView dragHandle;
    public final int dragColor;
    public final int fillColor;
    public WearBalance balance;

    public AccountViewHolder(View itemView, int dragColor, int fillColor) {
      super(itemView);
      this.dragColor = dragColor;
      this.fillColor = fillColor;
      this.nameText = itemView.findViewById(R.id.account_name_text);
      this.numberText = itemView.findViewById(R.id.account_number_text);
      this.enabledSwitch = itemView.findViewById(R.id.account_enabled_switch);
      this.dragHandle = itemView.findViewById(R.id.account_drag_handle);
    }

    /**
     * When a row stops being dragged or swiped.
     */
    @Override
    public void onDragEnded() {
      itemView.setBackgroundColor(fillColor);
    }

    /**
     * When a row starts being dragged or swiped.
     */
    @Override
    public void onDragStarted() {
      itemView.setBackgroundColor(dragColor);
    }
  }

  // Handlers
  public final class EnabledChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AccountViewHolder holder;

    public EnabledChangeListener(AccountViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Acts only when the switch disagrees with the account, so setChecked calls made during
      // binding do not mark the list as changed.
      if (isChecked && !holder.balance.isQuickBalanceEnabled()) {
        // Enable item
        holder.balance.setQuickBalanceEnabled(true);
        orderChanged = true;
      } else if (!isChecked && holder.balance.isQuickBalanceEnabled()) {
        // Disable item
        holder.balance.setQuickBalanceEnabled(false);
        orderChanged = true;
      }
    }
  }

  /**
   * Orders enabled accounts before disabled ones, but changed is set only when an enabled account
   * is compared ahead of a disabled one; a (disabled, enabled) call returns 1 without setting it.
   */
  public final class AccountComparator implements Comparator<WearBalance> {
    public boolean changed;

    public AccountComparator() {
      this.changed = false;
    }

    @Override
    public int compare(WearBalance o1, WearBalance o2) {
      if (o1.isQuickBalanceEnabled()) {
        if (!o2.isQuickBalanceEnabled()) {
          changed = true;
          return -1;
        }

        return 0;
      } else {
        if (!o2.isQuickBalanceEnabled()) {
          return 0;
        } else {
          return 1;
        }
      }
    }
  }

  /**
   * Puts quick-balance-enabled accounts before disabled ones; the sort is stable, so the order
   * within each group is kept. changed records whether any comparison asked for a reorder.
   */
  public static class OrderComparator implements java.util.Comparator<WearBalance> {
    public boolean changed;

    @Override
    public int compare(WearBalance first, WearBalance second) {
      // The arguments are swapped so that enabled sorts first: with first disabled and second
      // enabled, Boolean.compare(true, false) gives 1, placing first after second.
      int result = Boolean.compare(second.isQuickBalanceEnabled(), first.isQuickBalanceEnabled());
      if (result != 0) {
        changed = true;
      }
      return result;
    }
  }
}
