// Stand-in for AltBeacon (org.altbeacon:android-beacon-library): a beacon identifier kept as text.
package org.altbeacon.beacon;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String value) {
        if (value == null) {
            throw new NullPointerException("Identifiers cannot be constructed from null pointers");
        }
        // Any text passes; AltBeacon throws IllegalArgumentException unless hex, decimal or UUID.
        return new Identifier(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && value.equalsIgnoreCase(((Identifier) other).value);
    }

    @Override
    public int hashCode() {
        return value.toLowerCase().hashCode();
    }
}
