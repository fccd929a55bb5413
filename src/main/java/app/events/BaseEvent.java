package app.events;

import app.notifications.base.NSEvent;

/** An event with its type and a kind number (1 marks a success result). */
public class BaseEvent extends NSEvent {
    public final int kind;

    public BaseEvent(Object type, int kind) {
        super(type);
        this.kind = kind;
    }
}
