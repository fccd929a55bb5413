/*
 * Matches a ScheduleTransferItem whose id equals targetId.
 */
package app.listeners;

import app.accounts.detail.ScheduleTransferItem;

import java.util.function.Predicate;

public final class IdMatchPredicate implements Predicate {
	public final String targetId;

	public IdMatchPredicate(String targetId) {
		this.targetId = targetId;
	}

	@Override
	public final boolean test(Object item) {
		ScheduleTransferItem scheduleTransferItem = (ScheduleTransferItem) item;
		int i = ScheduledTransferListFragment.DEFAULT_INDEX;
		
		// equals is called on the item's id, so a null item id throws, while a null targetId just
		// gives false.
		return scheduleTransferItem.getId().equals(this.targetId);
	}
}
