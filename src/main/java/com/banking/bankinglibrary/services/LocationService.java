/*
 * Picks the search point for a branch and ATM lookup in a fixed order: map area coordinates first,
 * then a typed address, then the newest last known device fix. It sends one request through
 * NetworkService with this service registered as the listener. handleNetworkMessage turns the
 * reply into one of four status codes. report stores that status and the coordinates in a
 * LocationStatusDataContainer, messages the visible LocationFragment's result handler and stops
 * the service.
 */
package com.banking.bankinglibrary.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import session.SessionManager;

/**
 * Finds ATMs and branches (1004) near the device, near a map area ("bundle" extra with
 * SEARCH_THIS_AREA_LATITUDE/LONGITUDE) or matching a typed address ("search"). The results and a
 * LocationStatusDataContainer go to the session, then the shown LocationFragment is told through
 * its result handler.
 */
public class LocationService extends Service implements NetworkEventListener {

    /**
     * Status codes stored in the status container and sent to the fragment under the "status" key.
     */
    public static final int STATUS_FOUND = 0;
    public static final int STATUS_LOCATION_NOT_AVAILABLE = 1001;
    public static final int STATUS_ERROR_MESSAGE = 1002;
    public static final int STATUS_NO_RESULTS = 1003;

    /**
     * The search point; both at 0 means no coordinates are known yet, as in an address search,
     * until the first result supplies them.
     */
    private double latitude;
    private double longitude;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent != null ? intent.getBundleExtra("bundle") : null;
        LocationDetailInfoObj infoObj = new LocationDetailInfoObj();
        infoObj.setFiid(Utils.getStringResource(R.string.fiid));

        String areaLatitude = bundle != null ? bundle.getString("SEARCH_THIS_AREA_LATITUDE") : null;
        String areaLongitude = bundle != null ? bundle.getString("SEARCH_THIS_AREA_LONGITUDE") : null;
        String search = bundle != null ? bundle.getString("search") : null;

        // Both area values must be present; a map area wins over a typed address, which wins over
        // the device's location.
        if (areaLatitude != null && areaLongitude != null) {
            latitude = Double.parseDouble(areaLatitude);
            longitude = Double.parseDouble(areaLongitude);
            infoObj.setLatitude(areaLatitude);
            infoObj.setLongitude(areaLongitude);
        } else if (search != null) {
            infoObj.setAddressLine(search);
        } else {
            Location location = lastKnownLocation();
            if (location == null) {
                // Without a device fix no request is sent, and the fragment is told at once.
                report(STATUS_LOCATION_NOT_AVAILABLE, null);
                return START_NOT_STICKY;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            infoObj.setLatitude(String.valueOf(latitude));
            infoObj.setLongitude(String.valueOf(longitude));
        }

        SessionManager session = SessionManager.getInstance();
        // The previous search's results are removed first, so the reply handler does not read an
        // old list.
        session.removeDataContainer(LocationDataContainer.class.getName());
        session.storeRequest(infoObj, infoObj.getRequestId());
        session.registerListener(infoObj.getRequestId(), this);
        Intent serviceIntent = new Intent(this, NetworkService.class);
        serviceIntent.putExtra("requestId", infoObj.getRequestId());
        startService(serviceIntent);
        return START_NOT_STICKY;
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        // Replies for any other request type are ignored.
        if (msg.arg2 != 1004) {
            return;
        }
        SessionManager session = SessionManager.getInstance();
        // An arg1 of 2002 takes the results path; any other value takes the error path.
        if (msg.arg1 == 2002) {
            LocationDataContainer container = session.getDataContainer(LocationDataContainer.class.getName());
            if (container == null || container.getList().isEmpty()) {
                report(STATUS_NO_RESULTS, null);
                return;
            }
            // For an address search the first result's coordinates become the start point; if a
            // value does not parse, that coordinate stays 0, so if latitude parses but longitude
            // does not, only latitude changes.
            if (latitude == 0 && longitude == 0) {
                com.banking.bankinglibrary.model.datacontainer.location.Location first = container.getList().get(0);
                try {
                    latitude = Double.parseDouble(first.getLatitude());
                    longitude = Double.parseDouble(first.getLongitude());
                } catch (RuntimeException ignored) {
                }
            }
            container.setStartLatitude(String.valueOf(latitude));
            container.setStartLongitude(String.valueOf(longitude));
            report(STATUS_FOUND, null);
        } else {
            // The server's error text for request 1004 is used when present, otherwise the
            // standard no-results text.
            ErrorDataContainer error = session.getErrorData(1004);
            String message = error != null ? error.getErrorMessage() : null;
            if (message == null) {
                message = Utils.getStringResource(R.string.AlertMessage_Locator_NoResultsFound);
            }
            report(STATUS_ERROR_MESSAGE, message);
        }
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        // A fix is read only if fine or coarse location permission is granted; either one
        // suffices.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers = manager.getProviders(true);
        // Among enabled providers the newest fix wins by time: a GPS fix at time 1000 and a
        // network fix at 2000 yield the network fix.
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void report(int status, String errorMessage) {
        LocationStatusDataContainer statusContainer = new LocationStatusDataContainer();
        statusContainer.setLocationRetrivalStatus(status);
        statusContainer.setLocationErrorMessage(errorMessage);
        statusContainer.setLatitude(latitude);
        statusContainer.setLongitude(longitude);
        SessionManager session = SessionManager.getInstance();
        // The message carries only the status, so the error text and coordinates reach the session
        // only through this container.
        session.putDataContainer(statusContainer);

        Object active = session.activeFragment;
        // If another fragment is showing or its handler is unset, no message is sent, but the
        // status container is still stored.
        if (active instanceof LocationFragment && ((LocationFragment) active).resultHandler != null) {
            Bundle data = new Bundle();
            data.putInt("status", status);
            Message message = Message.obtain();
            message.setData(data);
            ((LocationFragment) active).resultHandler.sendMessage(message);
        }
        // Each report ends the service, whether or not a fragment was told.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
