/*
 * Wraps an intra-FI recipient container as a selectable picker row of type 1 in the RECIPIENT
 * category. Its id, name, account number and account type are read from the container on every
 * call, and the container itself is the row's target.
 */
package app.schedule.transfer;

import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer;

/** A member of the same FI shown as a transfer destination. */
public class IntraFIRecipientTarget extends ListItem {
    private final IntraFIRecipientBaseDataContainer recipient;

    public IntraFIRecipientTarget(IntraFIRecipientBaseDataContainer recipient) {
        this.recipient = recipient;
    }

    @Override public int getType() { return 1; }
    /**
     * List equality uses this id with the type, so two rows for the same recipient id compare
     * equal.
     */
    @Override public String getId() { return recipient.getId(); }
    @Override public String getDisplayName() { return recipient.getIntraFIRecipientName(); }
    @Override public String getCategory() { return "RECIPIENT"; }
    @Override public String getAccountNumber() { return recipient.getDisplayAccountNumber(); }
    @Override public String getAccountType() { return recipient.getAccountType(); }
    @Override public Object getTarget() { return recipient; }
    @Override public boolean isSelectable() { return true; }
}
