package app.base;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

/** Intents that start or end a banking session. */
public final class SessionIntents {
    private SessionIntents() {
    }

    /** Opens the log-in screen; a new session starts from there. */
    public static Intent createLogIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("keyRestartGroup", true);
        return intent;
    }
}
