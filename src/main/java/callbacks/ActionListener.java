package callbacks;

/** Told when the user asks for the screen's action (the toolbar action button). */
public interface ActionListener {
    void onActionRequested();
}
