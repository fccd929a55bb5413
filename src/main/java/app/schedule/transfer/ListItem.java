/*
 * Base of every transfer picker row: subclasses supply type, id and name, and may override
 * defaults that describe an unselectable account row with an empty number and empty amount
 * columns. Selection, swipe and deletion marks are per-instance UI state that equality ignores, so
 * rows of a rebuilt list match old rows by type and id alone.
 */
package app.schedule.transfer;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * A row of the transfer account/recipient picker. Types: 0 account, 1 recipient, 90 add
 * recipient, 91/92 message, 93 loading (end of recipients), 94 section header.
 */
public abstract class ListItem {
    /**
     * These flags start false on each new instance and are not part of equals or hashCode.
     */
    private boolean selected;
    private boolean swiped;
    private boolean markedForDeletion;

    public abstract int getType();

    public abstract String getId();

    public abstract String getDisplayName();

    public String getCategory() { return "ACCOUNTS"; }
    public String getAccountNumber() { return ""; }
    public String getAccountType() { return null; }
    public String getAccountCategory() { return ""; }
    public Object getTarget() { return null; }
    public boolean isSelectable() { return false; }

    public TransferUtils.AmountColumn getAmountColumn(Context context) {
        return new TransferUtils.AmountColumn("", "");
    }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isSwiped() { return swiped; }
    public void setSwiped(boolean swiped) { this.swiped = swiped; }
    public boolean isMarkedForDeletion() { return markedForDeletion; }
    public void setMarkedForDeletion(boolean markedForDeletion) { this.markedForDeletion = markedForDeletion; }

    /** Rows of lists built afresh match when their type and id do. */
    @Override
    public boolean equals(Object other) {
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof ListItem)) {
            return false;
        }
        ListItem item = (ListItem) other;
        return getType() == item.getType() && java.util.Objects.equals(getId(), item.getId());
    }

    @Override
    public int hashCode() {
        // Uses the same type and id as equals, so equal rows hash alike; for example the
        // add-recipient row (type 90) hashes to 2790 plus its id's hash.
        return 31 * getType() + java.util.Objects.hashCode(getId());
    }
}
