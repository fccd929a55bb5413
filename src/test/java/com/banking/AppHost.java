package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * What Android does between the app's calls in a test: runs the services the app starts, and lets the
 * main looper and time go on until nothing is left to do.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Runs started services and queued main-thread work, letting up to {@code seconds} of time pass. */
    public static void settle(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        long began = System.nanoTime();
        for (int step = 0; step <= seconds * 10; step++) {
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                runService(service);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the wall clock the app reads (System.currentTimeMillis) goes on with the looper's clock
            long behindMs = (step + 1) * 100L - (System.nanoTime() - began) / 1_000_000L;
            try {
                Thread.sleep(Math.max(20L, behindMs));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Settles a second at a time until the condition holds, for at most the given seconds. */
    public static void settleUntil(java.util.function.BooleanSupplier done, int seconds) {
        for (int second = 0; second < seconds && !done.getAsBoolean(); second++) {
            settle(1);
        }
    }

    /** The texts the screen shows, top to bottom, with those of the last dialog still open over it. */
    public static String texts(android.app.Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                collect(dialogs.get(i).getWindow().getDecorView(), out);
                break;
            }
        }
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** What the stand-in server answers the signed-in session for a GET. */
    public static String get(bankserver.BankServer server, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestProperty("sessionId", session.SessionManager.get().sessionId);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Screens opened through {@link #open}, until {@link #closeScreens} ends them. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Opens the screen an Intent names (created, started, resumed) and lets it load. */
    public static android.app.Activity open(Intent intent) {
        try {
            Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(type, intent);
            screens.add(screen);
            screen.setup();
            settle(3);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the system does when it restores a screen: its state saved, a new screen of its class built from its intent and that state, loaded. The caller ends it. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> restore(T screen) {
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, saved);
        org.robolectric.android.controller.ActivityController<T> restored = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(saved);
        settle(1);
        return restored;
    }

    /** What Android does with a VIEW link from another app: resolves it through the declared filters and opens it. */
    public static android.app.Activity openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        org.junit.Assert.assertTrue("a filter takes " + url, found != null && found.activityInfo.exported);
        link.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        return open(link);
    }

    /** The screen the app started last (earlier starts are dropped), opened; null when none was started. */
    public static android.app.Activity openStarted() {
        Intent last = lastStarted();
        return last == null ? null : open(last);
    }

    /**
     * Lets the app go on, a second at a time, until it has started a screen and then started none for
     * two seconds (at most the given seconds); opens the last one started, or returns null.
     */
    public static android.app.Activity openWhenStarted(int seconds) {
        Intent last = null;
        for (int second = 0, quiet = 0; second < seconds && quiet < 2; second++) {
            settle(1);
            Intent next = lastStarted();
            quiet = next == null && last != null ? quiet + 1 : 0;
            last = next == null ? last : next;
        }
        return last == null ? null : open(last);
    }

    /** The app's own screen started last, with the queue of started screens emptied; null when none. */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // a system screen (the permission prompt) names no component of the app
            last = next.getComponent() != null ? next : last;
        }
        return last;
    }

    /** Ends the screens opened before, as leaving the app does, so they no longer receive anything. */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            org.robolectric.android.controller.ActivityController<?> screen = screens.get(i);
            try {
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // a screen whose teardown fails is left as it is
            }
        }
        screens.clear();
    }

    /** Taps the view (or its clickable parent) showing the label, one showing just that text first, and lets the app react. */
    public static void press(android.app.Activity screen, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View v = found.get(0);
        for (android.view.View f : found) {
            if (f instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) f).getText())) {
                v = f;
                break;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        settle(1);
    }

    /** Taps the labelled view (as {@link #press}) and opens the screen the app starts then; null when none. */
    public static android.app.Activity tap(android.app.Activity screen, String label) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the tap are not its
        }
        press(screen, label);
        return openStarted();
    }

    /** Taps the item of that label in the screen's bottom bar and opens the screen it starts. */
    public static android.app.Activity fromBar(android.app.Activity screen, String label) {
        com.google.android.material.bottomnavigation.BottomNavigationView bar = screen.findViewById(R.id.bottom_nav_include);
        for (int i = 0; i < bar.getMenu().size(); i++) {
            if (label.equals(String.valueOf(bar.getMenu().getItem(i).getTitle()))) {
                bar.findViewById(bar.getMenu().getItem(i).getItemId()).performClick();
            }
        }
        return openWhenStarted(2);
    }

    /** The last dialog still showing whose view of that id is shown (a later request's loading dialog may have come after it). */
    public static android.app.Dialog showing(int viewId) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.view.View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(viewId) : null;
            if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog showing view " + viewId);
    }

    /** The login screen as the app opens it from the splash screen, with the screens of before closed. */
    public static android.app.Activity openLogin() {
        closeScreens();
        open(new Intent(RuntimeEnvironment.getApplication(), com.banking.bankinglibrary.activities.SplashActivity.class));
        return openWhenStarted(2);
    }

    /**
     * Signs in as a user does: the splash screen, then the user ID and password typed into the login
     * screen and the login button pressed. Returns the screen the login lands on (opened), or the
     * login screen itself when no other screen was started.
     */
    public static android.app.Activity logIn(bankserver.BankServer server, String user, String password) {
        return logIn(server, user, password, false);
    }

    /** {@link #logIn}, with the login screen's remember-me switch tapped on first when {@code remember}. */
    public static android.app.Activity logIn(bankserver.BankServer server, String user, String password, boolean remember) {
        android.app.Activity login = openLogin();
        android.widget.CompoundButton rememberMe = login.findViewById(R.id.login_save_userid_switch);
        if (remember && !rememberMe.isChecked()) {
            rememberMe.performClick();
        }
        ((android.widget.TextView) login.findViewById(R.id.Edt_UserId)).setText(user);
        ((android.widget.TextView) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        android.app.Activity landing = openWhenStarted(8);
        return landing == null ? login : landing;
    }

    /** The user taps More's logout icon and confirms; the cross-sell is closed and the logout ends the session. */
    public static void logOut(android.app.Activity more) {
        more.findViewById(R.id.logout_icon).performClick();
        settle(1);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        closeCrossSell();
        settle(3);
    }

    /** Closes the cross-sell screen the app starts at logout (its close button) and lets the logout end the session. */
    public static void closeCrossSell() {
        Intent[] xsell = {null};
        settleUntil(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                xsell[0] = next.getComponent() != null && next.getComponent().getClassName().endsWith(".XSellActivity") ? next : xsell[0];
            }
            return xsell[0] != null;
        }, 5);
        if (xsell[0] == null) {
            throw new AssertionError("the app started no cross-sell screen");
        }
        android.app.Activity shown = open(xsell[0]);
        org.robolectric.android.controller.ActivityController<?> screen = screens.get(screens.size() - 1);
        shown.findViewById(R.id.closeButtonImageView).performClick();
        settleUntil(() -> !session.SessionManager.get().loggedIn, 5);
        if (shown.isFinishing() && !shown.isDestroyed()) {
            // Android ends a screen that finished (the logout's reply finishes it); a later pause would log out the next user
            screen.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
