// Stand-in for AltBeacon (org.altbeacon:android-beacon-library): callback for beacons seen in a region.
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
