package events;

/** A push notification action opened before login, to be carried out once logged in. */
public final class NotificationEvent {
    public final String action;

    public NotificationEvent(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "NotificationEvent{action='" + action + "'}";
    }
}
