/*
 * Holds an FI id, a latitude, a longitude and an address line under code 1004. All start null, and
 * nothing here requires either the position or the address to be set, or checks coordinate ranges.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Searches ATMs and branches near a position or matching an address (1004). */
public class LocationDetailInfoObj extends BaseInfoObj {

    private String fiid;
    private String latitude;
    private String longitude;
    private String addressLine;

    public LocationDetailInfoObj() {
        setRequestType(1004);
    }

    public String getFiid() {
        return fiid;
    }

    public void setFiid(String fiid) {
        this.fiid = fiid;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * No numeric parsing; the value is stored as given.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }
}
