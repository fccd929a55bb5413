package events;

/** Posted on the event bus when quick balance has been turned off. */
public final class QuickBalanceDisabledEvent {
}
