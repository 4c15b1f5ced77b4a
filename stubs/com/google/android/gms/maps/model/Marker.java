/*
 * Stand-in for Google Play services maps' Marker, which needs the Play services app of a device
 * and no registry here serves: a marker on the stand-in GoogleMap, with a title and a position
 * that can be moved.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
