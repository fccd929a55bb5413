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

    /** The texts the screen shows, top to bottom, with those of a dialog open over it. */
    public static String texts(android.app.Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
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

    /**
     * The state a sign-in leaves: a server session for the user, its ids in the app's session, and the
     * accounts the server lists for it.
     */
    public static void signedInAs(bankserver.BankServer server, String userName) throws Exception {
        bankserver.Bank.User u = server.bank().users.get(userName);
        bankserver.Bank.Session s = server.bank().openSession(u);
        session.SessionManager state = session.SessionManager.get();
        state.sessionId = s.id;
        state.userId = u.customerId;
        state.customerId = u.customerId;
        state.userName = u.userName;
        state.password = u.password;
        state.attributes.put("di_member_number", u.customerId);
        String xml = get(server, "/v2/fis/" + bankserver.Bank.FIID + "/fiCustomers/" + u.customerId + "/accounts");
        state.putDataContainer(app.net.response.XmlResponseParser.serializer.read(
                com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer.class, xml));
    }

    /** What the stand-in server answers the signed-in session for a GET. */
    public static String get(bankserver.BankServer server, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestProperty("sessionId", session.SessionManager.get().sessionId);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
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
