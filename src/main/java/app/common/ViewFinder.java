package app.common;

import android.app.Application;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared lookups: child views by id, the app's single instances of helper classes (created on
 * first use), the optional SDK managers wired at start-up and the approval counts.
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

    /** The marketing SDK manager; null when the SDK is not wired in. */
    public static Manager manager;
    /** The behavioural SDK manager; null when the SDK is not wired in. */
    public static Manager current;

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

    /** The app's marketing notifications manager, once the app registered one; else null. */
    public static synchronized marketing.MarketingNotificationsManager getAccountRepository() {
        return (marketing.MarketingNotificationsManager) instances.get(marketing.MarketingNotificationsManager.class);
    }

    public static synchronized <T> void register(Class<T> type, T instance) { instances.put(type, instance); }

    /** The app's one StartupHelper, made on first use. */
    public static app.startup.StartupHelper getStartupHelper() { return find(app.startup.StartupHelper.class); }

    public static <T> T get(Class<T> type) { return find(type); }
    public static <T> T resolve(Class<T> type) { return find(type); }
    public static <T> T getService(Class<T> type) { return find(type); }
    public static <T> T findService(Class<T> type) { return find(type); }

    public static Manager find(Application application) { return current; }
    public static Manager findInstance(Application application) { return manager; }

    /** The marketing SDK manager, or a disabled one when none is wired in. */
    public static Manager getInstance() { return manager != null ? manager : DISABLED; }
}
