package app.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Captures the service, id and notification at construction. Every run() passes that same id and
 * notification to service.k.notify.
 */
public final class NotificationPoster implements Runnable {

    public final SystemForegroundService service;
    public final int id;
    public final Notification notification;

    public NotificationPoster(SystemForegroundService systemForegroundService, int i, Notification notification) {
        this.service = systemForegroundService;
        this.id = i;
        this.notification = notification;
    }

    @Override
    public final void run() {
        this.service.notify(this.id, this.notification);
    }
}
