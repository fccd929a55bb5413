/*
 * Holds cleared-listeners in insertion order and runs each once when dispatchOnCleared is called;
 * after that, adding or removing throws. Hilt listeners are wrapped in Runnables and tracked in a
 * map so they can be removed later. Every method locks this object.
 */
package app.viewmodel;

import java.util.LinkedHashSet;
import java.util.Set;

import app.lifecycle.RetainedState;

/** Keeps the listeners of a retained component and runs them once when it is cleared. */
public final class RetainedStateImpl implements RetainedState, dagger.hilt.android.ActivityRetainedLifecycle {
    /**
     * A set, so adding the same Runnable twice registers it once.
     */
    private final Set<Runnable> listeners = new LinkedHashSet<>();
    private boolean cleared;

    @Override
    public synchronized void addOnClearedListener(Runnable listener) {
        if (cleared) throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and onCleared.");
        listeners.add(listener);
    }

    @Override
    public synchronized void removeOnClearedListener(Runnable listener) {
        if (cleared) throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and onCleared.");
        listeners.remove(listener);
    }

    public synchronized void dispatchOnCleared() {
        // Set before the listeners run, so a listener that adds or removes during dispatch throws;
        // a second dispatch finds the set empty and runs nothing.
        cleared = true;
        for (Runnable listener : listeners) listener.run();
        listeners.clear();
    }

    /** Hilt's listener form of the same registry. */
    private final java.util.Map<dagger.hilt.android.lifecycle.RetainedLifecycle.OnClearedListener, Runnable> hiltListeners = new java.util.HashMap<>();

    @Override
    public synchronized void addOnClearedListener(dagger.hilt.android.lifecycle.RetainedLifecycle.OnClearedListener listener) {
        Runnable runnable = listener::onCleared;
        // A method reference makes a new Runnable on each call, so the map keeps the exact wrapper
        // that removal must find in the set.
        hiltListeners.put(listener, runnable);
        addOnClearedListener(runnable);
    }

    @Override
    public synchronized void removeOnClearedListener(dagger.hilt.android.lifecycle.RetainedLifecycle.OnClearedListener listener) {
        Runnable runnable = hiltListeners.remove(listener);
        if (runnable != null) {
            removeOnClearedListener(runnable);
        }
    }
}
