/*
 * Provides a shared observer that does nothing.
 */
package app.util.callbacks;

public final class NoOpCallbacks<R> {

    public static final NoOp NO_OP = new NoOp<>();

    /**
     * The class body is empty, so ResultObserver can have no abstract methods left to implement.
     */
    public static final class NoOp<R> implements ResultObserver<R> {
    }
}
