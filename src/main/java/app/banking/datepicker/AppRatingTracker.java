package app.banking.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.common.PreferenceStore;

/**
 * Counts the user's successful actions (logins, transfers, bill payments) and, once an action has
 * happened often enough, asks once whether the user wants to rate the app.
 */
public final class AppRatingTracker {
    /** Successful actions of one kind before the prompt is shown. */
    private static final int PROMPT_THRESHOLD = 3;
    private static final String PROMPTED_KEY = "app_rating_prompted";
    private static final String COUNT_PREFIX = "app_rating_count_";

    private static AppRatingTracker instance;

    public final Context context;
    /** The screen the prompt is shown on. */
    public Activity activity;
    /** The screen that asked for the prompt. */
    public Object listener;
    /** The prompt currently built, if any. */
    public Dialog dialog;
    public Dialog ratingDialog;
    /** Set when the prompt is due and not yet shown. */
    public boolean showRating;

    private AppRatingTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppRatingTracker getInstance(Context context) {
        if (instance == null) instance = new AppRatingTracker(context);
        return instance;
    }

    /** Adds to the event's count; a negative amount counts one. */
    public void recordEvent(int amount, String event) {
        String key = COUNT_PREFIX + event;
        PreferenceStore.putInt(PreferenceStore.getInt(key) + (amount < 0 ? 1 : amount), key);
    }

    public void trackEvent(String event) {
        recordEvent(-1, event);
        checkEvent(event);
    }

    /** Marks the prompt due when the event reached the threshold and the user was never asked. */
    public void checkEvent(String event) {
        if (!PreferenceStore.getBoolean(PROMPTED_KEY) && PreferenceStore.getInt(COUNT_PREFIX + event) >= PROMPT_THRESHOLD) {
            showRating = true;
            if (activity != null) new RatingTask().execute((Void[]) null);
        }
    }

    /** Shows the prompt now if it is due for the event. */
    public void requestRating(String event) { checkEvent(event); }

    public void release() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        ratingDialog = null;
        activity = null;
        listener = null;
    }

    /** Shows the rating prompt on the current screen. */
    public final class RatingTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return !PreferenceStore.getBoolean(PROMPTED_KEY);
        }

        @Override
        protected void onPostExecute(Boolean due) {
            final Activity host = activity;
            if (!due || host == null || host.isFinishing()) return;
            PreferenceStore.putBoolean(PROMPTED_KEY, true);
            showRating = false;
            dialog = new AlertDialog.Builder(host)
                    .setMessage("Enjoying the app? Please take a moment to rate it.")
                    .setPositiveButton("Rate", (d, which) -> openStore(host))
                    .setNegativeButton("Not now", null)
                    .create();
            ratingDialog = dialog;
            dialog.show();
        }
    }

    private void openStore(Activity host) {
        try {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store on this device
        }
    }
}
