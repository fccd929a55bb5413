/*
 * Removes a scheduled transfer item from the fragment's list and tells the adapter which single
 * position was removed.
 */
package app.listeners;

import app.accounts.detail.ScheduleTransferItem;

import java.util.function.Consumer;

public final class ItemRemovalConsumer implements Consumer {
  public final ScheduledTransferListFragment instance;

  public ItemRemovalConsumer(ScheduledTransferListFragment instance) {
    this.instance = instance;
  }

  @Override
  public final void accept(Object item) {
    ScheduledTransferListFragment fragment = this.instance;
    ScheduleTransferItem transferItem = (ScheduleTransferItem) item;
    // The index is read before removal; an item not in the list gives -1, and remove(-1) throws.
    int index = fragment.items.indexOf(transferItem);
    fragment.items.remove(index);
    fragment.adapter.notifyItemRemoved(index);
  }
}
