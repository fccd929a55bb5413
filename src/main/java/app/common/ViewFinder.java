package app.common;

import android.app.Application;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared lookups: child views by id, the app's single instances of helper classes (created on
 * first use), the marketing SDK manager wired at start-up and the approval counts.
 */
public final class ViewFinder {
    /** An optional SDK manager the app starts and registers when it is present. */
    public interface Manager {
        void initialize(Application application);

        void start();

        void register(Application application);

        void refresh();

        boolean isEnabled();
    }

    /** The marketing SDK manager (the bank's Pulsate wrapper); null while marketing notifications are off. */
    public static Manager manager;
    /** The same marketing manager, as the login reaches it. */
    public static Manager current;

    /** The bank's marketing wrapper as the splash screen, the login and the post-login steps drive it. */
    private static final class MarketingManager implements Manager {
        final marketing.MarketingNotificationsManager marketing =
                new com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager();

        @Override public void initialize(Application application) { marketing.initialize(application); }
        @Override public void start() { marketing.startSession(); }
        @Override public void register(Application application) { marketing.registerUnauthorizedListener(application); }
        @Override public void refresh() { marketing.startSession(); }
        @Override public boolean isEnabled() { return marketing.shouldShowMarketingPrompt(); }
    }

    public static int paymentApprovals;
    public static int templateApprovals;
    public static int userApprovals;

    private static final Manager DISABLED = new Manager() {
        @Override public void initialize(Application application) { }
        @Override public void start() { }
        @Override public void register(Application application) { }
        @Override public void refresh() { }
        @Override public boolean isEnabled() { return false; }
    };

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private ViewFinder() {
    }

    public static View findChildView(int id, View parent) { return parent.findViewById(id); }
    public static View findChildViewById(int id, View parent) { return parent.findViewById(id); }
    public static View find(int id, View parent) { return parent.findViewById(id); }

    public static synchronized <T> T find(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    /** The app's marketing notifications manager, once the splash screen made one; else null. */
    public static synchronized marketing.MarketingNotificationsManager getAccountRepository() {
        return manager instanceof MarketingManager ? ((MarketingManager) manager).marketing : null;
    }

    public static synchronized <T> void register(Class<T> type, T instance) { instances.put(type, instance); }

    /** The app's one StartupHelper, made on first use. */
    public static app.startup.StartupHelper getStartupHelper() { return find(app.startup.StartupHelper.class); }

    public static <T> T get(Class<T> type) { return find(type); }
    public static <T> T resolve(Class<T> type) { return find(type); }
    public static <T> T getService(Class<T> type) { return find(type); }
    public static <T> T findService(Class<T> type) { return find(type); }

    public static Manager find(Application application) { return current = findInstance(application); }

    /** The marketing manager, made on first use when marketing notifications are enabled. */
    public static synchronized Manager findInstance(Application application) {
        if (manager == null && com.banking.bankinglibrary.utils.Utils.isMarketingNotificationsEnabled()) {
            manager = new MarketingManager();
        }
        return manager;
    }

    /** The marketing SDK manager, or a disabled one when none is wired in. */
    public static Manager getInstance() { return manager != null ? manager : DISABLED; }
}
