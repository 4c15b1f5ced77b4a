/*
 * Takes a delivery through checkout and the cart to the confirmation page. There the driver signs
 * and may add photos, and the page records a GPS fix or, without one, a typed address. Confirming
 * saves delivery status, payment status, location, signature, delivered and pending quantities and
 * photos locally. It then returns to the main screen, which reopens the shop's invoice list, and a
 * sync sends the delivery to the test server. Other tests cover the refusals and the location
 * listener kept across pause and resume.
 */
package com.jalnerex.distribution.fragments.confirmation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signature, photos, GPS fix and address confirm the cart as delivered. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationFragmentTest {

    private LogisticsServer server;
    /**
     * The Robolectric application, used to grant permissions, reach the location service and open
     * the DAOs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Checkout with the first line's given quantity in the cart (null: every line), then cart, then confirmation. */
    private DetailActivity confirmation(String deliveryNo, String qty) {
        DetailActivity checkout = openInvoice(DetailActivity.Pages.CHECKOUT, deliveryNo);
        // Null ticks every line and moves them all. Otherwise the first line's dialog takes the
        // given quantity.
        if (qty == null) {
            checkout.findViewById(R.id.checkbox_checkAll).performClick();
            checkout.findViewById(R.id.button_checkAll).performClick();
        } else {
            checkList(checkout).getChildAt(0).performClick();
            setQtyAndPress(tagDialog(checkout), qty);
        }
        checkout.findViewById(R.id.button_procced).performClick();
        // Each proceed starts the next page, and startNext builds it, so the chain runs checkout,
        // cart, confirmation.
        DetailActivity cart = startNext(checkout);
        cart.findViewById(R.id.button_procced).performClick();
        return startNext(cart);
    }

    private static void sign(View pad) {
        // One stroke from (10, 10) to (90, 70) over 30 ms: a down, two moves and an up, which the
        // pad takes as a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 90, 70, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 90, 70, 0));
    }

    /** Presses confirm and waits for the toast the save ends with. */
    private static String confirm(Activity a) {
        // Cleared first so the wait ends on the toast from this press, not on one left from
        // earlier.
        ShadowToast.reset();
        a.findViewById(R.id.bottom_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void confirmsTheDeliveryReopensTheShopAndSyncsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivity a = confirmation("D1001", null);
        // With location permission granted, the typed address field is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.editText_address).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2711);
        fix.setLongitude(55.3075);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is what the confirmed invoice and its upload must carry as latitude.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        a.findViewById(R.id.bottom_addImage).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Pix.class.getName(), picker.getComponent().getClassName());
        pickPhoto(a, picker);
        // Idling the main looper lets the picked photo reach the thumbnail list before it is
        // counted.
        ShadowLooper.idleMainLooper();
        RecyclerView thumbnails = a.findViewById(R.id.recyclerView);
        assertEquals(1, thumbnails.getAdapter().getItemCount());
        // Tapping a thumbnail opens a dialog that shows the photo.
        thumbnails.getChildAt(0).performClick();
        ImageView viewer = tagDialog(a).findViewById(R.id.iv_photo);
        assertNotNull(viewer.getDrawable());

        assertEquals("sign to confirm", confirm(a)); // a refused confirm stores no photo
        sign(a.findViewById(R.id.signature_pad));
        // After a stroke the same press succeeds, and the invoice is marked delivered with the fix
        // and an encoded signature.
        assertEquals("Success", confirm(a));
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(app, "D1001");
        assertEquals("1", invoice.getDeliveryStatus());
        assertEquals("1", invoice.getPaymentStatus()); // CREDIT SALES
        assertEquals("25.2711", invoice.getInvoicedLatitude());
        assertTrue(invoice.getSignatureEncodedBitmap().length() > 100);
        ArrayList<InvoiceDetailDaoModel> delivered = new DeliveredProductDao().getDeliveredList(app, "D1001");
        // Both lines were delivered in full, the second with its 24 units.
        assertEquals(2, delivered.size());
        assertEquals(24, delivered.get(1).getDeliveryQty());
        assertEquals(1, new ImageDao().getImageListByInvoiceId(app, "D1001").size());

        // After saving, the page starts the main screen with CLEAR_TOP. That screen then opens the
        // invoice list of shop C001 on its own, so the test waits for it.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_LIST, shop.getSerializableExtra("page"));
        assertEquals("C001", ((DeliveryShopDaoModel) shop.getSerializableExtra("shopDaoModel")).getCustomerId());

        // The sync runs until the server shows D1001 delivered. Then the uploaded latitude, image
        // count and line quantity are compared.
        runStartedSync(() -> "1".equals(serverDelivery(server, "D1001").get("deliveryStatus").getAsString()));
        JsonObject uploaded = serverDelivery(server, "D1001");
        assertEquals("25.2711", uploaded.get("invoicedLatitude").getAsString());
        assertEquals(1, uploaded.getAsJsonArray("images").size());
        assertEquals(24, uploaded.getAsJsonArray("lines").get(1).getAsJsonObject().get("deliveryQty").getAsInt());
    }

    @Test
    public void resumesKeepOneLocationRequestUntilDestroyed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opened straight on the confirmation page with D1001's invoice, skipping checkout and
        // cart.
        ActivityController<DetailActivity> page = startPage(pageIntent(DetailActivity.Pages.CONFIRMATION)
                .putExtra("invoiceDaoModel", new InvoiceDao().getDetailsByInvoiceNumber(app, "D1001")));
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        page.pause().resume().pause().resume(); // e.g. back from the photo picker twice
        assertEquals(1, gps.getLocationUpdateListeners().size());
        // Stopping and destroying the page leaves no location listener registered.
        page.pause().stop().destroy();
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void refusesWithoutLocationTripAddressOrSignature() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no GPS provider and no granted permission, the page asks for fine location, shows a
        // toast and falls back to the address field.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DetailActivity a = confirmation("D1002", "5"); // flag "3", CASH ON DELIVERY, 12 ordered
        assertEquals("Please enable location", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        EditText address = a.findViewById(R.id.editText_address);
        assertEquals(View.VISIBLE, address.getVisibility());

        preferences().setTripstatus("1");
        // The gate pass refusal for trip status 1 is read with message() rather than as a toast,
        // so confirm(), which waits for a toast, is not used here. Status 2 lets later presses
        // pass.
        a.findViewById(R.id.bottom_confirm).performClick();
        assertEquals("Gate Pass Not Approval", message());
        preferences().setTripstatus("2");

        // Past the gate pass, the address is checked before the signature.
        assertEquals("Please enter Address", confirm(a));
        address.setText("Shop 4, Karama");
        assertEquals("sign to confirm", confirm(a));
        sign(a.findViewById(R.id.signature_pad));
        // Clearing the pad undoes the stroke, so confirm is refused again and nothing is marked
        // delivered.
        a.findViewById(R.id.textView_clear).performClick();
        assertEquals("sign to confirm", confirm(a));
        assertNotEquals("1", new InvoiceDao().getDetailsByInvoiceNumber(app, "D1002").getDeliveryStatus());

        sign(a.findViewById(R.id.signature_pad));
        // Of 12 ordered, 5 are delivered and 12 - 5 = 7 stay pending. The typed address is saved
        // and payment status is 0.
        assertEquals("Success", confirm(a));
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(app, "D1002");
        assertEquals("1", invoice.getDeliveryStatus());
        assertEquals("Shop 4, Karama", invoice.getInvoicedAddress());
        assertEquals("0", invoice.getPaymentStatus());
        assertEquals(5, new DeliveredProductDao().getDeliveredList(app, "D1002").get(0).getDeliveryQty());
        assertEquals(7, new DeliveredProductDao().pendingDeliveryView(app, "D1002").get(0).getPendingQty());
    }
}
