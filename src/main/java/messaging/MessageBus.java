package messaging;

import org.greenrobot.eventbus.EventBus;

/** The app-wide greenrobot event bus the push landing screen posts its NotificationEvent on. */
public final class MessageBus {
    private MessageBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
