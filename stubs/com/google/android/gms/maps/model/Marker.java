// Stand-in for play-services-maps: a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Unlike the Maps Marker, this stub has no setters for these three.
     */
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean visible;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
