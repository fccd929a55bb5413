package events;

/** Posted when the MCW account row is tapped, to open the account list. */
public class OpenAccountListEvent {
}
