package messaging;

import org.greenrobot.eventbus.EventBus;

/** The app-wide event bus that keeps a notification event until a screen after login takes it. */
public final class MessageBus {
    private MessageBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
