package app.schedule.transfer;

/** Last row of the recipients: shows loading while recipients are fetched. */
public class EndTransferTarget extends ListItem {
    @Override public int getType() { return 93; }
    @Override public String getId() { return "END_TRANSFER_TARGET"; }
    @Override public String getDisplayName() { return ""; }
    @Override public String getCategory() { return "RECIPIENT"; }
}
