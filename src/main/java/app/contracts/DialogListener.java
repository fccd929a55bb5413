package app.contracts;

/** Receives the result of the host's numbered dialogs and resets the error state they showed. */
public interface DialogListener {
    void onDialogResult(int id);

    void clearErrorState();
}
