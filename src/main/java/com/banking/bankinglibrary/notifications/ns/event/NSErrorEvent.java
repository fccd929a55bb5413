package com.banking.bankinglibrary.notifications.ns.event;

import app.notifications.base.NSEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** A notification service event that failed, with its cause when there is one. */
public class NSErrorEvent extends NSEvent {
    public final Exception cause;

    public NSErrorEvent(NSEventEnum type) {
        this(type, null);
    }

    public NSErrorEvent(NSEventEnum type, Exception cause) {
        super(type);
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "NSErrorEvent{mType=" + type + ", mCause=" + cause + '}';
    }
}
