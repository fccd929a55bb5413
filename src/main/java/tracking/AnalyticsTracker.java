/*
 * A static analytics front end: one FirebaseAnalytics instance, plus the current activity, ids,
 * screen, section and state, all held in public static fields. The many short methods are aliases
 * that lead into startTracking, stopTracking, trackState, trackSection, trackEvent and logParams.
 * Only log and logParams send anything. Nothing is sent before init has created the instance, or
 * while enabled is false.
 */
package tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * App analytics: remembers the current screen, section, state and user ids, and reports states
 * and events to Firebase Analytics while tracking is enabled.
 */
public final class AnalyticsTracker {
    public static FirebaseAnalytics firebaseAnalytics;
    public static boolean enabled = true;
    public static boolean adobeEnabled;
    public static boolean persistent;

    public static Activity activity;
    public static String sessionId;
    public static String customerId;
    public static String profileId;
    public static String trackingId;
    public static String screenName;
    public static Object section;
    public static Object appState;
    public static boolean meltaTecDisabled;
    public static boolean tracking;

    private AnalyticsTracker() {
    }

    public static void init(Context context) {
        // Created only once, from the application context rather than from the activity passed in.
        if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static void initFirebase(Activity activity) { init(activity); }

    // screen lifecycle
    public static void startTracking(Activity current) {
        // The activity stays in a static field until stopTracking clears it; init runs on every
        // call but does nothing after the first.
        activity = current;
        tracking = true;
        init(current);
    }

    public static void start(Activity current) { startTracking(current); }
    public static void attach(Activity current) { startTracking(current); }
    public static void resume(Activity current) { startTracking(current); }
    public static void setActivity(Activity current) { startTracking(current); }
    public static void setContext(Activity current) { startTracking(current); }
    public static void trackActivity(Activity current) { startTracking(current); }
    public static void startScreen(Activity current) { startTracking(current); }

    public static void resetTracker(Activity current) {
        // Forgets the stored state and section before starting again.
        appState = null;
        section = null;
        startTracking(current);
    }

    public static void stopTracking() {
        // Sending does not check tracking, so events still go out after this call while enabled is
        // true.
        tracking = false;
        activity = null;
    }

    public static void stop() { stopTracking(); }
    public static void pause() { stopTracking(); }
    public static void detach() { stopTracking(); }
    public static void endScreen() { stopTracking(); }
    public static void clearActivity() { stopTracking(); }

    /**
     * Empty; send calls it, so neither method does anything.
     */
    public static void flush() {
    }

    public static void send() { flush(); }

    // ids
    public static void setSessionId(String id) { sessionId = id; }
    public static void trackSessionId(String id) { setSessionId(id); }
    public static void setCustomerId(String id) { customerId = id; }
    public static void setProfileId(String id) { profileId = id; }
    public static void setTrackingId(String id) { trackingId = id; }
    public static void setScreenName(String name) { screenName = name; }
    public static void setMeltaTecDisabled(boolean disabled) { meltaTecDisabled = disabled; }

    // states, sections and events
    public static void trackState(Object state) {
        // The state is stored even when log then skips sending it.
        appState = state;
        log("state", state);
    }

    public static void setState(Object state) { trackState(state); }
    public static void setAppState(Object state) { trackState(state); }
    public static void logAppState(Object state) { trackState(state); }
    public static void track(Object state) { trackState(state); }

    public static void trackSection(Object appSection) {
        section = appSection;
        log("section", appSection);
    }

    public static void setSection(Object appSection) { trackSection(appSection); }

    public static void trackEvent(Object event) { log("event", event); }
    public static void logEvent(Object event) { trackEvent(event); }
    public static void addEvent(Object event) { trackEvent(event); }
    public static void trackEventAnalytics(Object event) { trackEvent(event); }

    /**
     * The map entries become the string parameters of events named deep_link and campaign_info.
     */
    public static void trackDeepLink(Map<String, String> params) { logParams("deep_link", params); }
    public static void setCampaignInfo(Map<String, String> params) { logParams("campaign_info", params); }

    private static void log(String kind, Object value) {
        // Null values, a disabled tracker or a missing instance drop the call without an error.
        if (!enabled || firebaseAnalytics == null || value == null) return;
        Bundle bundle = new Bundle();
        // Enums are sent by name() and other values by toString(); for example, trackState with an
        // enum constant HOME sends event "state" with name "HOME".
        bundle.putString("name", value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        // Screen and session id are added only when set; the customer, profile and tracking ids
        // are never put in this bundle.
        if (screenName != null) bundle.putString("screen", screenName);
        if (sessionId != null) bundle.putString("session_id", sessionId);
        firebaseAnalytics.logEvent(kind, bundle);
    }

    private static void logParams(String name, Map<String, String> params) {
        if (!enabled || firebaseAnalytics == null || params == null) return;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        firebaseAnalytics.logEvent(name, bundle);
    }
}
