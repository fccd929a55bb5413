package keyboard;

/** The soft keyboard of a field was dismissed. */
public interface KeyBoardDismissListener {
    void onKeyboardDismiss();
}
