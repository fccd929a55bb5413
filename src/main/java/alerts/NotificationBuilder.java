/*
 * Collects settings in two places: values kept in a scratch Notification (time, icon, flags,
 * sound, audio attributes) and plain fields (title, text, content intent, priority, actions).
 * build() feeds both into a platform Notification.Builder for the channel and adds one action per
 * NotificationAction. It then copies flags, sound, audio attributes and priority onto the result.
 */
package alerts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Builds a notification on a channel. notification holds the fields set so far (icon, flags,
 * sound); priority, contentIntent and actions are read by build().
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The post time is fixed when the builder is created, not when build() runs.
        notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = title;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public NotificationBuilder setFlag(int flag, boolean on) {
        if (on) {
            // Flags are OR-ed in and masked out, so several setFlag calls combine; e.g. setting
            // 0x10 and then 0x2 leaves 0x12, and clearing 0x10 afterwards leaves 0x2.
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        notification.sound = sound;
        // Audio attributes are set together with the sound, so it plays as a notification
        // sonification.
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        return this;
    }

    public Notification build() {
        // Auto-cancel is taken from the FLAG_AUTO_CANCEL bit of the collected flags.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        for (NotificationAction action : actions) {
            // An icon id of 0, as Builder-made actions have, is passed as a null Icon, so the
            // action has no icon.
            Icon icon = action.icon != 0 ? Icon.createWithResource(context, action.icon) : null;
            builder.addAction(new Notification.Action.Builder(icon, action.title, action.actionIntent).build());
        }
        Notification built = builder.build();
        // The collected flags are OR-ed onto the built ones, so bits the platform builder set stay
        // set.
        built.flags |= notification.flags;
        built.sound = notification.sound;
        built.audioAttributes = notification.audioAttributes;
        // Priority is written straight onto the result, not through the builder.
        built.priority = priority;
        return built;
    }
}
