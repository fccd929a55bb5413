package app.lifecycle;

/** The lifecycle of an activity-retained component: cleared when the activity finishes for good. */
public interface RetainedState {
    void addOnClearedListener(Runnable listener);

    void removeOnClearedListener(Runnable listener);
}
