package listitems;

import app.schedule.transfer.ListItem;

/** A message row (no accounts, recipients failed) of the transfer picker; type 91 or 92. */
public class MessageListItem extends ListItem {
    private final String message;
    private final int type;

    public MessageListItem(String message, int type) {
        this.message = message;
        this.type = type;
    }

    @Override public int getType() { return type; }
    @Override public String getId() { return "MESSAGE_" + type; }
    @Override public String getDisplayName() { return message; }
    @Override public String getCategory() { return type == 92 ? "RECIPIENT" : "ACCOUNTS"; }
}
