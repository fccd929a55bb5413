package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Holds the id captured at construction. Every run() passes that same id to service.cancelNotification.
 */
public final class NotificationCanceler implements Runnable {

    public final SystemForegroundService service;
    public final int id;

    public NotificationCanceler(SystemForegroundService service, int id) {
        this.service = service;
        this.id = id;
    }

    @Override
    public final void run() {
        this.service.cancelNotification(this.id);
    }
}
