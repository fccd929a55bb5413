/*
 * Looks up the system NotificationManager once in the constructor and forwards each post and
 * cancel to it by tag and id.
 */
package alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts and cancels this app's notifications through the system NotificationManager. */
public final class NotificationManagerHolder {
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationManagerHolder(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void postNotification(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }

    /**
     * Takes the id before the tag, the reverse of the platform's cancel(tag, id); a notification
     * is cancelled only when both match the values it was posted with.
     */
    public void cancel(int id, String tag) {
        notificationManager.cancel(tag, id);
    }
}
