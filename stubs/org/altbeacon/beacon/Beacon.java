// Stand-in for AltBeacon (org.altbeacon:android-beacon-library): a beacon with its three identifiers.
package org.altbeacon.beacon;

/**
 * Keeps only the three identifiers, unlike the library's Beacon, which also carries signal
 * strength, transmit power, distance and data fields.
 */
public class Beacon {
    private final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;

    protected Beacon(Identifier id1, Identifier id2, Identifier id3) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public Identifier getId1() {
        return id1;
    }

    public Identifier getId2() {
        return id2;
    }

    public Identifier getId3() {
        return id3;
    }

    public static class Builder {
        private Identifier id1;
        private Identifier id2;
        private Identifier id3;

        public Builder setId1(String id) {
            id1 = Identifier.parse(id);
            return this;
        }

        public Builder setId2(String id) {
            id2 = Identifier.parse(id);
            return this;
        }

        public Builder setId3(String id) {
            id3 = Identifier.parse(id);
            return this;
        }

        public Beacon build() {
            return new Beacon(id1, id2, id3);
        }
    }
}
