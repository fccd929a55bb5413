package app.events;

import events.QrTimeoutEvent;

/** The QR reader's timeout message (what 3) posts it: no code was read in time. */
public final class RefreshEvent extends QrTimeoutEvent {
}
