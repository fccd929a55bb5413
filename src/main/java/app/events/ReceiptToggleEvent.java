package app.events;

/** Posted when the print-receipt switch of the MCW setup changes. */
public class ReceiptToggleEvent {
    public final boolean checked;

    public ReceiptToggleEvent(boolean checked) {
        this.checked = checked;
    }
}
