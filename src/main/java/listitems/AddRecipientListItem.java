/*
 * A stateless row: every instance reports the same type 90, id ADD_RECIPIENT and RECIPIENT
 * category, with an empty display name.
 */
package listitems;

import app.schedule.transfer.ListItem;

/** "Add recipient" row of the transfer picker. */
public class AddRecipientListItem extends ListItem {
    @Override public int getType() { return 90; }
    @Override public String getId() { return "ADD_RECIPIENT"; }
    @Override public String getDisplayName() { return ""; }
    @Override public String getCategory() { return "RECIPIENT"; }
}
