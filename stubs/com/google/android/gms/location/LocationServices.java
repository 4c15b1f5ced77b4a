/*
 * Stand-in for Google Play services location's LocationServices, which needs the Play services
 * app of a device and no registry here serves: makes the stand-in FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
