package app.common;

/** Whether the app's background service is running; instance is set while it exists. */
public final class ServiceState {
    public static ServiceState instance;

    public boolean running;
}
