/*
 * Holds the result of a location lookup as mutable fields that are set one by one: a status code,
 * an optional error message and the coordinates found.
 */
package com.banking.bankinglibrary.model.datacontainer;

/**
 * Outcome of a LocationService run: 1001 location not available, 1002 error message from the
 * service, 1003 no results, 0 results found.
 */
public class LocationStatusDataContainer extends BaseDataContainer {

    /**
     * Defaults to 0 until set, so an unset status reads the same as the results-found code.
     */
    private int locationRetrivalStatus;
    private String locationErrorMessage;
    /**
     * Both coordinates stay 0.0 when they are never set.
     */
    private double latitude;
    private double longitude;

    public int getLocationRetrivalStatus() {
        return locationRetrivalStatus;
    }

    public void setLocationRetrivalStatus(int locationRetrivalStatus) {
        this.locationRetrivalStatus = locationRetrivalStatus;
    }

    public String getLocationErrorMessage() {
        return locationErrorMessage;
    }

    public void setLocationErrorMessage(String locationErrorMessage) {
        this.locationErrorMessage = locationErrorMessage;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
