package alerts;

import android.app.PendingIntent;

/** A button of a notification: an optional icon, its title and what it opens. */
public final class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }

    /** Builds an action without an icon. */
    public static final class Builder {
        private final CharSequence title;
        private final PendingIntent actionIntent;

        public Builder(CharSequence title, PendingIntent actionIntent) {
            this.title = title;
            this.actionIntent = actionIntent;
        }

        public NotificationAction build() {
            return new NotificationAction(0, title, actionIntent);
        }
    }
}
