/*
 * Started service that, on each start command, rebuilds a high-accuracy location request with a
 * five-second interval and registers one callback with the fused location client, provided
 * fine-location permission is granted. The callback only logs that a fix arrived. onDestroy
 * unregisters that callback, and the service cannot be bound.
 */
package com.jalnerex.distribution.fcm;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class TrackerService extends Service {
    private static final String TAG = "TrackerService";

    LocationRequest request;

    FusedLocationProviderClient client;
    LocationCallback locationCallback;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        request = new LocationRequest();
        // Interval and fastest interval are both 5000 ms, so updates arrive about every five
        // seconds and no faster.
        request.setInterval(5000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A repeated start replaces the earlier callback, so only one stays registered.
        if (client != null && locationCallback != null) {
            client.removeLocationUpdates(locationCallback);
        }
        client = LocationServices.getFusedLocationProviderClient(this);
        final int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Without the permission nothing is registered, yet the service still returns START_STICKY
        // and stays started.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult.getLastLocation() != null) {
                        Log.d(TAG, "location updated");
                    }
                }
            };
            client.requestLocationUpdates(request, locationCallback, null);
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback from the latest start is the only one registered.
        if (client != null && locationCallback!=null) {
            client.removeLocationUpdates(locationCallback);
        }
        if (request != null) {
            request.setExpirationDuration(1);
        }
            stopSelf();
        Log.d(TAG, "onDestroy");
    }
}
