package events;

/** Receives events it subscribed to. */
public interface EventSubscriber {
    void onEventReceived(Event event);
}
