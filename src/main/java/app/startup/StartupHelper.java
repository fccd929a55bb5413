/*
 * Two-step refresh gate: resume arms a flag, and the next queryWebService consumes it and starts
 * the login service to fetch accounts. One resume therefore leads to at most one request.
 */
package app.startup;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.Utils;

/** Refreshes the landing page's data when it comes back to the foreground. */
public class StartupHelper {
    private boolean resumed;

    public void resume() {
        resumed = true;
    }

    public void queryWebService() {
        if (!resumed) {
            return;
        }
        // Cleared before the context check, so a null app context still uses up the resume.
        resumed = false;
        Context context = Utils.appContext;
        if (context != null) {
            Intent intent = new Intent(context, LoginService.class);
            intent.putExtra("KEY_GET_ACCOUNT", true);
            context.startService(intent);
        }
    }
}
