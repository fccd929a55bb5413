package events;

/** Posted to leave the MCW flow. */
public class ExitEvent {
}
