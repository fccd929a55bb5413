package app.common;

/** When the user last interacted with the app (ms since the epoch), for the inactivity timeout. */
public final class InteractionTracker {
    private static final InteractionTracker INSTANCE = new InteractionTracker();

    public volatile long lastInteractionTime = System.currentTimeMillis();

    public static InteractionTracker getInstance() {
        return INSTANCE;
    }
}
