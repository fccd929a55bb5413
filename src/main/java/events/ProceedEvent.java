package events;

/** Posted to proceed from the MCW setup screen. */
public class ProceedEvent {
}
