package geofence;

import android.location.Location;

/** A location reported to the geofence manager. */
public final class GeofenceEvent {
    public final Location location;

    public GeofenceEvent(Location location) {
        this.location = location;
    }
}
