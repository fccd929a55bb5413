package interaction;

/** Receives the action of a link tapped in a dialog's text. */
public interface DialogActionListener {
    void onDialogAction(String action);
}
