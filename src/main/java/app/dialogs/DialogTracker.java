package app.dialogs;

/** The id of the dialog currently shown by a screen, -1 when none. */
public final class DialogTracker {
    public static int pendingDialogId = -1;

    private DialogTracker() {
    }
}
