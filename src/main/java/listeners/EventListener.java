package listeners;

/** Told that the event of a request code happened. */
public interface EventListener {
    void onEvent(int requestCode);
}
