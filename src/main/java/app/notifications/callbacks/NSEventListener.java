package app.notifications.callbacks;

import app.notifications.base.NSEvent;

import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

/** Told of the result of a notification service event. */
public interface NSEventListener {
    void onEvent(NSEvent event);

    void onErrorEvent(NSErrorEvent event);
}
