/*
 * Tests a shop's invoice list page against a local server, after a driver download with the trip
 * on the road. Opening a shop asks for check-in. Before check-in, tapping a row opens the invoice
 * detail; after it, the tap opens the checkout page, and each row's dispatch button posts a status
 * to the server. A delivered invoice's row leads to payment collection, which the trip status can
 * block. Collection saves cash or not-collected locally, and the sync that runStartedSync runs
 * uploads it. The SQL constants read single rows whose columns come back joined by a bar, as in
 * "1|0".
 */
package com.jalnerex.distribution.fragments.invoicelist;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;


import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.checkout.CheckoutFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's invoices; cash and not-collected payment collection. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListFragmentTest {
    /**
     * Check-in and check-out times of shop C001; both are null until check-in.
     */
    private static final String SHOP_TIMES = "SELECT delivery_chechintime, delivery_chechouttime FROM delivery_shop_table WHERE delivery_shop_customer_code = 'C001'";
    /**
     * Payment status, mode and cash on D1002, the invoice used for collection.
     */
    private static final String PAYMENT = "SELECT invoice_payment_status, invoice_payment_collected_mode, invoice_colleceted_cash FROM invoice_table WHERE invoice_delivery_no = 'D1002'";
    /**
     * The collection row for D1002 with its sync flag; there is no row when nothing was collected.
     */
    private static final String COLLECTED = "SELECT cheque_mode, cheque_amount, cheque_is_sync FROM cheque_detail_table WHERE cheque_detail_invoice_id = 'D1002'";
    /**
     * D1001's delivery status and sync flag, compared after each dispatch attempt.
     */
    private static final String DISPATCH = "SELECT invoiced_customer_delivery_status, invoice_is_sync FROM invoice_table WHERE invoice_delivery_no = 'D1001'";
    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkInDispatchRowToCheckoutAndCheckOut() {
        onTheRoad(downloadAsDriver1());
        DetailActivity shop = openShop("C001").get();
        assertEquals("Al Noor Grocery", text(shop, R.id.textView_shopname));
        assertEquals("2", text(shop, R.id.textView_total_invoice));
        View first = invoice(shop, 0);
        assertEquals("INV5001", text(first, R.id.textView_invoiceNumber));
        // Two product lines, padded as 02.
        assertEquals("02", text(first, R.id.textView_total_items));
        assertEquals("Pending", text(first, R.id.textView_delivery_status));

        Dialog checkIn = dialog();
        assertEquals("You are in Al Noor Grocery ?", text(checkIn, R.id.textView_message));
        // Checkout stays hidden until the driver confirms check-in.
        assertEquals(View.GONE, shop.findViewById(R.id.tvCheckout).getVisibility());
        checkIn.findViewById(R.id.bottom_continue).performClick();
        assertFalse(checkIn.isShowing());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tvCheckout).getVisibility());
        // The check-in time taken here must later appear on the server's D1001.
        String checkInTime = row(SHOP_TIMES).split("\\|")[0];

        // After check-in the row opens checkout and passes the invoice model with delivery number
        // D1001.
        first.performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.CHECKOUT, next.getSerializableExtra("page"));
        assertEquals("D1001", ((InvoiceDaoModel) next.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());

        first.findViewById(R.id.tvDispatch).performClick();
        waitFor(() -> "Status updated to Dispatched".equals(ShadowToast.getTextOfLatestToast()));
        // Only the tapped invoice changes on the server; D1002 keeps 0.
        assertEquals("1", serverDelivery(server, "D1001").get("customer_delivery_status").getAsString());
        assertEquals("0", serverDelivery(server, "D1002").get("customer_delivery_status").getAsString());
        // Locally D1001 now holds status 1 and sync flag 0, whereas a refused dispatch leaves the
        // downloaded 0|1.
        assertEquals("1|0", row(DISPATCH));
        // The loader is hidden again once the call ends.
        assertEquals(View.GONE, shop.findViewById(R.id.layoutloader_main).getVisibility());

        shop.findViewById(R.id.tvCheckout).performClick();
        Dialog checkOut = dialog();
        assertEquals("Do you want to checkout from Al Noor Grocery ?", text(checkOut, R.id.textView_message));
        checkOut.findViewById(R.id.bottom_continue).performClick();
        // Confirming checkout finishes the shop page.
        assertTrue(shop.isFinishing());
        String checkOutTime = row(SHOP_TIMES).split("\\|")[1];
        // Waits until the sync started at checkout puts the local checkout time on D1002, while
        // D1001 carries the check-in time.
        runStartedSync(() -> checkOutTime.equals(serverDelivery(server, "D1002").get("shopCheckOutTime").getAsString()));
        assertEquals(checkInTime, serverDelivery(server, "D1001").get("shopCheckinTime").getAsString());
    }

    @Test
    public void aScreenMadeAgainAfterCheckInAsksNoSecondCheckIn() {
        onTheRoad(downloadAsDriver1());
        ActivityController<DetailActivity> shop = openShop("C001");
        Dialog checkIn = dialog();
        checkIn.findViewById(R.id.bottom_continue).performClick();
        // Recreating the page builds a new activity for the same shop.
        shop.recreate(); // e.g. the device turned
        // The same dialog as before means the recreated page showed no new check-in prompt.
        assertEquals(checkIn, dialog());
        assertEquals(View.VISIBLE, shop.get().findViewById(R.id.tvCheckout).getVisibility());
    }

    @Test
    public void beforeCheckInRowsOpenTheDetailAndDispatchNeedsNetworkAndServer() {
        onTheRoad(downloadAsDriver1());
        DetailActivity shop = openShop("C001").get();
        dialog().findViewById(R.id.bottom_cancel).performClick();
        // Cancelling records no times, so "null|null" becomes "|".
        assertEquals("|", row(SHOP_TIMES).replace("null", ""));
        View first = invoice(shop, 0);
        first.performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_DETAILS, next.getSerializableExtra("page"));
        // The detail page gets the checkout fragment code as its fragmentCode extra.
        assertEquals(CheckoutFragment.CHECKOUT_FRAGMENT, next.getIntExtra("fragmentCode", 0));

        online(false);
        first.findViewById(R.id.tvDispatch).performClick();
        // While offline, dispatch only shows a toast.
        assertEquals("Please turn on the internet connection", ShadowToast.getTextOfLatestToast());

        online(true);
        // Renaming the invoice on the server makes the app's request, which carries the stored
        // number INV5001, fail with the server's message.
        serverDelivery(server, "D1001").addProperty("invoiceNo", "INV5001-X");
        Dialog before = dialog();
        first.findViewById(R.id.tvDispatch).performClick();
        waitFor(() -> dialog() != before);
        assertEquals("Invoice not found: INV5001", message());
        // The local row stays as downloaded, and no service starts after the refusal.
        assertEquals("0|1", row(DISPATCH));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void cashCollectionIsSavedAndUploaded() {
        // The helper leaves the shop checked in with D1002 delivered as the second row.
        DetailActivity shop = checkedInWithDeliveredInvoice(server);
        View delivered = invoice(shop, 1);
        assertEquals("Completed", text(delivered, R.id.textView_delivery_status));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.linearLayout_collectionStstus).getVisibility());
        delivered.performClick();
        Dialog type = dialog();
        type.findViewById(R.id.bottom_continue).performClick();
        // Continue with no choice made is refused with a toast.
        assertEquals("select one", ShadowToast.getTextOfLatestToast());
        ((RadioButton) type.findViewById(R.id.radio_button_cash)).setChecked(true);
        type.findViewById(R.id.bottom_continue).performClick();
        assertFalse(type.isShowing());

        Dialog cash = dialog();
        // An empty amount is refused and the cash dialog stays open.
        cash.findViewById(R.id.bottom_continue).performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isShowing());
        ((EditText) cash.findViewById(R.id.edit_text_Amount)).setText(" 75.60 ");
        // The typed " 75.60 " is stored trimmed, with payment status 1 and a collection row whose
        // sync flag is 0 until upload.
        cash.findViewById(R.id.bottom_continue).performClick();
        assertFalse(cash.isShowing());
        assertEquals("1|cash|75.60", row(PAYMENT));
        assertEquals("cash|75.60|0", row(COLLECTED));
        // a delivered and paid invoice leaves the shop's list
        assertEquals("1", text(shop, R.id.textView_total_invoice));
        assertNull(invoice(shop, 1));

        // The sync flips the collection row's flag to 1 once the server has the payment.
        runStartedSync(() -> "cash|75.60|1".equals(row(COLLECTED)));
        JsonObject uploaded = serverDelivery(server, "D1002");
        assertEquals("1", uploaded.get("paymentStatus").getAsString());
        assertEquals("cash", uploaded.get("payment_collected_mode").getAsString());
        // A cash payment is uploaded with an empty cheque number.
        assertEquals("{\"chequeNo\":\"\",\"amount\":\"75.60\",\"paymentMode\":\"cash\"}", uploaded.getAsJsonArray("payments").get(0).toString());
    }

    @Test
    public void collectionWaitsForTheTripAndNotCollectedIsSavedWithoutAPayment() {
        DetailActivity shop = checkedInWithDeliveredInvoice(server);
        AppPreferenceManager prefs = preferences();
        View delivered = invoice(shop, 1);
        // Trip status 1 and trip status 4 each show a blocking message; status 2 lets collection
        // open.
        String[][] trips = {{"1", "Gate Pass Not Approval"}, {"4", "Trip Already Finish"}};
        for (String[] trip : trips) {
            prefs.setTripstatus(trip[0]);
            delivered.performClick();
            assertEquals(trip[1], message());
        }
        prefs.setTripstatus("2");
        delivered.performClick();
        Dialog type = dialog();
        ((RadioButton) type.findViewById(R.id.radio_button_notcolleted)).setChecked(true);
        type.findViewById(R.id.bottom_continue).performClick();
        assertFalse(type.isShowing());
        // Not collected still sets payment status 1, leaves the cash null and makes no collection
        // row.
        assertEquals("1|not_collected|null", row(PAYMENT));
        assertNull(row(COLLECTED));

        runStartedSync(() -> "not_collected".equals(serverDelivery(server, "D1002").get("payment_collected_mode").getAsString()));
        assertEquals("1", serverDelivery(server, "D1002").get("paymentStatus").getAsString());
        // The server records the mode and the status but no payment.
        assertEquals(0, serverDelivery(server, "D1002").getAsJsonArray("payments").size());
    }
}
