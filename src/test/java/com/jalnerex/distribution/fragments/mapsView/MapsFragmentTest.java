/*
 * Checks that the maps page puts one marker per positioned shop and fits the camera around them.
 * The first test reaches the page the way a driver does: it logs in against the server, waits for
 * the download, and presses the map button on MainActivity's delivery tab. The second writes four
 * shops straight into the shop table and opens the page. That shows a shop with a blank latitude
 * gets no marker and a later shop with the same name replaces the earlier one's marker. mapOf
 * idles the main looper before and after requesting the map, so the fragment and its async
 * callback have both run.
 */
package com.jalnerex.distribution.fragments.mapsView;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist.DeliveryListItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop list's map button shows a marker per shop with a position and fits the camera to them. */
@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    /**
     * Only the first test starts a server, so tearDown checks for null.
     */
    private LogisticsServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Reads the map that the maps page's map fragment handed to MapsFragment. */
    private static GoogleMap mapOf(DetailActivity page) {
        // Lets pending fragment transactions run so the maps fragment sits in the content
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment maps = page.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content);
        assertEquals(MapsFragment.class, maps.getClass());
        // A one-element array lets the lambda store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Runs the getMapAsync callback; without this idle the array would still hold null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void assertMarker(Marker marker, String title, double lat, double lng) {
        assertEquals(title, marker.getTitle());
        assertEquals(new LatLng(lat, lng), marker.getPosition());
    }

    @Test
    public void mapButtonShowsEachShopOfTheDownloadedTrip() throws Exception {
        server = startServer();
        DetailActivity loginPage = openPage(DetailActivity.Pages.LOGIN);
        submitLogin(loginPage, "driver1", "pass123");
        // the login's download dialog opens MainActivity once the trip is in the tables
        waitFor(() -> shadowOf(loginPage).peekNextStartedActivity() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the delivery tab; idling lets its content settle before the map button is pressed.
        main.findViewById(R.id.delivery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.appCompatImageButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The map button starts DetailActivity with MAPSVIEW as its page extra.
        assertEquals(DetailActivity.Pages.MAPSVIEW, next.getSerializableExtra("page"));

        GoogleMap map = mapOf(startPage(next).get());
        List<Marker> markers = map.getMarkers();
        // The trip's two shops give exactly two markers.
        assertEquals(2, markers.size());
        assertMarker(markers.get(0), "Al Noor Grocery", 25.2711, 55.3075);
        assertMarker(markers.get(1), "City Mart", 25.2425, 55.3040);
        CameraUpdate camera = map.getCameraUpdate();
        // The bounds run from southwest (25.2425, 55.3040) to northeast (25.2711, 55.3075): the
        // smallest and largest latitude and longitude of the two markers.
        assertEquals(new LatLngBounds(new LatLng(25.2425, 55.3040), new LatLng(25.2711, 55.3075)), camera.getBounds());
        // The camera update carries 300 of padding around the bounds, and zoom is capped at 16.
        assertEquals(300, camera.getPadding());
        assertEquals(16f, map.getMaxZoomPreference(), 0f);
    }

    /**
     * Builds a shop row whose delivery number and customer code are derived from slNo, for example
     * D3 and C3 for slNo 3. Coordinates are passed as strings.
     */
    private static DeliveryListItem shop(int slNo, String name, String lat, String lng) {
        DeliveryListItem item = new DeliveryListItem();
        item.setSlNo(slNo);
        item.setDeliveryNo("D" + slNo);
        item.setCustomerCode("C" + slNo);
        item.setCustomerName(name);
        item.setCustomerLattitude(lat);
        item.setCustomerLongitude(lng);
        return item;
    }

    @Test
    public void shopsWithoutPositionAreSkippedAndANameKeepsOneMarker() {
        ArrayList<DeliveryListItem> shops = new ArrayList<>();
        shops.add(shop(1, "Harbour Store", "10.5", "20.5"));
        // The blank latitude means this shop gets no marker.
        shops.add(shop(2, "No Pin Shop", "", "20.0"));
        shops.add(shop(3, "Harbour Store", "11.0", "21.0"));
        shops.add(shop(4, "Hill Market", "12.0", "19.0"));
        // Written straight into the shop table, so this test needs no server or login.
        new DeliveryShopDao().insertData(context(), shops);

        GoogleMap map = mapOf(openPage(DetailActivity.Pages.MAPSVIEW));
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        // Shop 3 has the same name as shop 1, and its marker at 11.0, 21.0 is the one kept. That
        // is why four shops give two markers.
        assertMarker(markers.get(0), "Harbour Store", 11.0, 21.0);
        assertMarker(markers.get(1), "Hill Market", 12.0, 19.0);
        // Traced from the two kept markers: latitudes 11.0 and 12.0 and longitudes 21.0 and 19.0
        // give southwest (11.0, 19.0) and northeast (12.0, 21.0).
        assertEquals(new LatLngBounds(new LatLng(11.0, 19.0), new LatLng(12.0, 21.0)), map.getCameraUpdate().getBounds());
    }
}
