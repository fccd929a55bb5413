package callbacks;

/** Where a chosen contact detail goes: the web bridge callback id and the contact screen that returns it. */
public interface ContactCallback {

    Object getCallbackId();

    Object getActivity();
}
