package app.notifications.base;

/** A notification service result, tagged with the kind of event that produced it. */
public class NSEvent {
    public final Object type;

    public NSEvent(Object type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NSEvent{mType=" + type + '}';
    }
}
