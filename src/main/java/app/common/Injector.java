package app.common;

/** Hands out the app's single instance of a helper class (the same instances as {@link ViewFinder}). */
public final class Injector {

    private Injector() {
    }

    public static <T> T get(Class<T> type) {
        return ViewFinder.resolve(type);
    }
}
