package app.util.callbacks;

/** Receives results of type R; does nothing unless overridden. */
public interface ResultObserver<R> {
    default void onResult(R result) {
    }
}
