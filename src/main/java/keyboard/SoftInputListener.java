package keyboard;

/** Shows the soft keyboard for a field. */
public interface SoftInputListener {
    void showKeyboard();
}
