package app.events;

/** Posted when the user confirms being at the ATM. */
public class MCWAtAtmEvent {
}
