package app.listeners;

import androidx.lifecycle.Observer;

/**
 * Observer shared by several screens; the mode says which owner it serves and what value it gets.
 * It is the same merged observer as MfaRouter, which holds the logic of every mode.
 */
public final class LiveDataObserver implements Observer<Object> {
    public final Object owner;
    public final int mode;
    private final MfaRouter router;

    public LiveDataObserver(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
        this.router = new MfaRouter(owner, mode);
    }

    @Override
    public void onChanged(Object value) {
        router.onChanged(value);
    }
}
