package events;

/** Posted to check the MCW prerequisites (camera, permission, accounts) again. */
public class CheckPrerequisitesEvent {
}
