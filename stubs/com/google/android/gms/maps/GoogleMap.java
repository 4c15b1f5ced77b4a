/*
 * Stand-in for Google Play services maps' GoogleMap, which needs the Play services app of a
 * device and no registry here serves: draws nothing, but keeps what the app sets so it can be
 * read back: the markers added (getMarkers, in order), the last camera update
 * (getCameraUpdate, null before any) and the maximum zoom (getMaxZoomPreference).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;
    private float maxZoomPreference = 21f;

    public GoogleMap() {
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        this.cameraUpdate = update;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    public float getMaxZoomPreference() {
        return maxZoomPreference;
    }
}
