package confirmation;

/** Actions of the trade confirmation screen. */
public interface ConfirmActionListener {
    void onRetry();

    void onConfirm();
}
