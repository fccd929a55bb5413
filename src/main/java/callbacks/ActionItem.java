package callbacks;

/** A view that offers an action and reports it to a listener. */
public interface ActionItem {
    void setActionListener(ActionListener listener);
}
