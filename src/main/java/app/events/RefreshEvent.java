package app.events;

/** Asks the screen on display to reload its data. */
public final class RefreshEvent {
}
