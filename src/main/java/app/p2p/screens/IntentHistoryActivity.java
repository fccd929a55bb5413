/*
 * Screen that keeps a static stack of host intents, shared by every instance, for back navigation.
 * handleIntentResult pushes the current host intent before delegating. A back key press pops and
 * starts the previous intent and then finishes the host, unless backAllowed is false, in which
 * case it shows an error and stays. onCreate and onNewIntentReceived each create the stack if it
 * is absent.
 */
package app.p2p.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.common.PreferenceStore;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;

import java.util.Stack;

public class IntentHistoryActivity extends BaseFragment {
    public boolean backAllowed = true;
    /**
     * Static, so the history outlives each screen instance.
     */
    public static Stack<Intent> intentHistory;

    /**
     * Falls back to a login intent with FLAG_ACTIVITY_CLEAR_TOP when the history is missing or
     * empty, so the result is never null.
     */
    public static Intent popPreviousIntent(Context context) {
        Intent pop = (intentHistory == null || intentHistory.isEmpty()) ? null : intentHistory.pop();
        if (pop == null) {
            pop = new Intent(context, (Class<?>) LoginActivity.class);
            pop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return pop;
    }

    @Override
    public void restartApp() {
        super.restartApp();
        finishHost();
    }

    public void navigateBack() {
        if (!this.backAllowed) {
            showErrorMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
            return;
        }
        // Relies on onCreate having created the stack; with an empty stack, the host is finished
        // without starting anything.
        if (!intentHistory.isEmpty()) {
            startActivity(intentHistory.pop());
        }
        finishHost();
    }

    @Override
    public boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDownEvent(keyCode, keyEvent);
    }

    @Override
    public void onNewIntentReceived(Intent intent) {
        if (intentHistory == null) {
            intentHistory = new Stack<>();
        }
    }

    @Override
    public final boolean handleIntentResult(Intent intent) {
        // The intent recorded is the host's current one, not the incoming result intent, and it is
        // pushed only once the stack exists.
        if (intentHistory != null) {
            intentHistory.push(getHostIntent());
        }
        return super.handleIntentResult(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getHostContext();
        if (intentHistory == null) {
            intentHistory = new Stack<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, stores this screen's menu id under the currentSelectedMenuId preference.
        PreferenceStore.putInt(R.drawable.icon_log, "currentSelectedMenuId");
    }
}
