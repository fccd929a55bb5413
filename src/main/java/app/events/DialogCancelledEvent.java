package app.events;

/** Posted on the event bus when the user cancels a dialog. */
public class DialogCancelledEvent {
}
