package events;

/** Posted on the event bus when the quick balance account list must be loaded again. */
public final class RefreshAccountsEvent {
}
