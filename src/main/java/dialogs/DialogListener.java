package dialogs;

/** Told which button closed a dialog made by DialogFactory. */
public interface DialogListener {
    void onConfirm();

    void onCancel(int position);
}
