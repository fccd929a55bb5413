/*
 * Collects the location elements directly under a locations root and keeps the position that the
 * search started from.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.location.Location;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** Locations near a position or matching a search (1004), with the position searched from. */
@Root(name = "locations", strict = false)
public class LocationDataContainer extends BaseDataContainer {

    @ElementList(entry = "location", inline = true, required = false)
    private List<Location> list = new ArrayList<>();

    /**
     * The start coordinates are not read from XML; they stay null until the setters fill them, and
     * they are kept as text.
     */
    private String startLatitude;
    private String startLongitude;

    public List<Location> getList() {
        // Returns a fresh empty list, not stored, when the field is null.
        return list != null ? list : new ArrayList<>();
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }
}
