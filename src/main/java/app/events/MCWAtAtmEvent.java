package app.events;

import events.ProceedEvent;

/** Posted when the user confirms being at the ATM. */
public class MCWAtAtmEvent extends ProceedEvent {
}
