package confirmation;

/** Actions of the trade confirmation screen. */
public interface ConfirmActionListener {
    void onRetry();

    void onConfirm();

    /** The confirm button confirms the quoted trade. */
    default void onConfirmClicked() {
        onConfirm();
    }
}
