package app.events;

/** Posted when the capture tutorial was closed and capture can start. */
public class TutorialDoneEvent {
}
