/*
 * Stand-in for Google Play services maps' OnMapReadyCallback, which needs the Play services app
 * of a device and no registry here serves: told when the stand-in SupportMapFragment's map is
 * ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
