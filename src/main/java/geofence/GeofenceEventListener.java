package geofence;

/** Receives locations reported for geofence handling. */
public interface GeofenceEventListener {
    void handleGeofenceEvent(GeofenceEvent event);
}
