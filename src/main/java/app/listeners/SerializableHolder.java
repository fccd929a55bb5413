/*
 * Holds one Serializable value in a static field that all code in the process shares.
 */
package app.listeners;

import java.io.Serializable;

public final class SerializableHolder {
    /**
     * A single slot: every write replaces the previous value.
     */
    public static Serializable value;
}
