/*
 * Holds one location result parsed by Simple XML: name and type, address parts, coordinates,
 * distance, phone numbers, the services offered and opening hours for each weekday. Every value
 * except the two lists stays as text, so callers parse coordinates and distance themselves. The
 * services list is wrapped in a services element with one service entry per item, and weekTimings
 * holds WeekDay entries in the same way.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** An ATM or branch answered by the location search (1004). */
@Root(name = "location", strict = false)
public class Location {

    @Element(name = "locationName", required = false)
    private String locationName;

    /** "ATM", "Branch" or "ATM & Branch". */
    @Element(name = "locationType", required = false)
    private String locationType;

    @Element(name = "addressLine", required = false)
    private String addressLine;

    @Element(name = "cityName", required = false)
    private String cityName;

    @Element(name = "stateCode", required = false)
    private String stateCode;

    @Element(name = "postalCode", required = false)
    private String postalCode;

    /**
     * Coordinates are text and are null when the element is missing, so check for null before
     * converting them to numbers.
     */
    @Element(name = "latitude", required = false)
    private String latitude;

    @Element(name = "longitude", required = false)
    private String longitude;

    @Element(name = "distance", required = false)
    private String distance;

    @Element(name = "distanceUnit", required = false)
    private String distanceUnit;

    @Element(name = "phone", required = false)
    private String phone;

    /**
     * The XML element is named mobile, while the field and its getter use mobileValue.
     */
    @Element(name = "mobile", required = false)
    private String mobileValue;

    /**
     * Starts as an empty list. getServices also falls back to a fresh empty list when the field is
     * null, and that fallback is not stored.
     */
    @ElementList(name = "services", entry = "service", required = false)
    private List<String> services = new ArrayList<>();

    @ElementList(name = "weekTimings", entry = "weekDay", required = false)
    private List<WeekDay> weekTimings = new ArrayList<>();

    public String getLocationName() {
        return locationName;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobileValue() {
        return mobileValue;
    }

    public List<String> getServices() {
        return services != null ? services : new ArrayList<>();
    }

    /**
     * Returns the field as it is, without the null fallback that getServices has.
     */
    public List<WeekDay> getWeekTimings() {
        return weekTimings;
    }
}
