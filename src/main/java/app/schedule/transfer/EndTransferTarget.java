package app.schedule.transfer;

/** Last row of the loaded recipients: the row that opens the add-recipient screen. */
public class EndTransferTarget extends ListItem {
    @Override public int getType() { return 90; }
    @Override public String getId() { return "END_TRANSFER_TARGET"; }
    @Override public String getDisplayName() { return ""; }
    @Override public String getCategory() { return "RECIPIENT"; }
}
