package common;

import android.app.Activity;

import app.bridge.util.ServiceLocator;
import app.common.PreferenceStore;
import app.listeners.MotdDialogFragment;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;

import config.MotdDialogHelper;

/**
 * The FI's message of the day (HTML text of the unsecured configuration, request 1023) and whether
 * the user has opened it: the last opened text is kept under MESSAGE_OF_THE_DAY.
 */
public final class MessageOfTheDayManager {
    public static final String KEY_READ = "MESSAGE_OF_THE_DAY";

    private MessageOfTheDayManager() {
    }

    /** The current message, or "" when there is none; markRead is true when it is being opened. */
    public static String getMessage(boolean markRead) {
        String message = ServiceLocator.get(FISpecificConfiguration.class).getMessageOfTheDay();
        return message == null ? "" : message;
    }

    public static boolean hasUnread() {
        String message = getMessage(false);
        return !message.isEmpty() && !message.equals(PreferenceStore.getString(KEY_READ, ""));
    }

    /** Shows the message in a dialog over the activity; the fragment closes it. */
    public static void openMessageCenter(Activity activity, MotdDialogFragment fragment) {
        if (activity == null) {
            return;
        }
        fragment.motdDialogOpen = true;
        MotdDialogHelper.show(activity, fragment);
    }
}
