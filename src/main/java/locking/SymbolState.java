package locking;

import symbols.Symbol;

/** Lock state that holds the marker of who (or nobody) owns the lock. */
public final class SymbolState {
    public final Object locked;

    public SymbolState(Object locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return "Empty[" + locked + "]";
    }
}
