/*
 * Checks that the location tracker, once granted fine location, registers one GPS listener with a
 * 5000 ms interval however often it is started. It must log each location it receives and
 * unregister when destroyed, and without the permission it must register nothing. Locations are
 * fed through the shadow LocationManager and counted from the log lines the service writes.
 */
package com.jalnerex.distribution.fcm;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tracker asks for a fix every 5 s while it runs with the location permission, and logs each one. */
@RunWith(RobolectricTestRunner.class)
public class TrackerServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    /**
     * Counts only entries under the tag TrackerService whose message is exactly "location
     * updated", one per delivered location.
     */
    private long fixesLogged() {
        return ShadowLog.getLogsForTag("TrackerService").stream().filter(l -> l.msg.equals("location updated")).count();
    }

    /** A fix from the GPS provider, then the 5 s until the next one is due. */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamps the location with the current elapsed realtime so its time agrees with the shadow
        // clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // Moves the clock on by one request interval before the next location is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void withPermissionLogsEachFixUntilStopped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<TrackerService> tracker = Robolectric.buildService(TrackerService.class).create().startCommand(0, 1);
        // A second start command must not add a listener or a request, as the counts of one below
        // show.
        tracker.startCommand(0, 2); // MainActivity starts it again each time it is created

        assertEquals(1, gps.getLocationUpdateListeners().size());
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(5000, gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        fix(25.2711, 55.3075);
        fix(25.2425, 55.3040);
        assertEquals(2, fixesLogged());

        // After destroy the listener list is empty, and a further location leaves the count at 2.
        tracker.destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        fix(25.1126, 55.1970);
        assertEquals(2, fixesLogged());
    }

    @Test
    public void withoutPermissionAsksForNoUpdates() {
        // Without a granted permission, the whole create, start and destroy cycle leaves no
        // listener and no GPS request behind.
        Robolectric.buildService(TrackerService.class).create().startCommand(0, 1).destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
