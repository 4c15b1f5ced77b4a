/*
 * Stand-in for Google Play services maps' CameraUpdateFactory, which needs the Play services app
 * of a device and no registry here serves: makes the stand-in CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
