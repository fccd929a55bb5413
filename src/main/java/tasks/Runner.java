package tasks;

/** Runs queued work; Callback marks objects handed to it. */
public interface Runner {
    interface Callback {
    }
}
