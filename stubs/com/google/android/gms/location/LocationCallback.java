/*
 * Stand-in for Google Play services location's LocationCallback, which needs the Play services
 * app of a device and no registry here serves: receives each fix as a LocationResult.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
