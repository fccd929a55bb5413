package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.banking.bankinglibrary.utils.Utils;

/** Analytics values kept for the app's lifetime: campaign info and the analytics preferences. */
public final class AnalyticsSession {
    public static SharedPreferences preferences = Utils.appContext == null ? null
            : Utils.appContext.getSharedPreferences("analytics", Context.MODE_PRIVATE);

    public String campaignInfo;

    public static final class Holder {
        public static final AnalyticsSession INSTANCE = new AnalyticsSession();

        private Holder() {
        }
    }

    private AnalyticsSession() {
    }
}
