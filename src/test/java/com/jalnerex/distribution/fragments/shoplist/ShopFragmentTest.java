/*
 * Covers MainActivity's delivery shop list: its rows, search and navigation, drag reordering and
 * its upload, the gates that stop a shop from opening, the return from confirmation, and the
 * add-delivery dialog. A LogisticsServer runs for each test. Most tests download driver1's trip
 * first, so the list holds Al Noor Grocery and City Mart. Some tests edit server records before
 * that download so the app receives the changes, such as the day records from startDayOnServer or
 * the D1005 delivery. shopList opens MainActivity with the dashboard fragment code and waits until
 * rows are laid out.
 */
package com.jalnerex.distribution.fragments.shoplist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.CustomAddDeliveryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery shop list, and adding a delivery. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's records of a started day (day status and accommodation open), as Start Day leaves them. */
    private void startDayOnServer() {
        // Each entry is a master id and type name joined by a comma. For example, "1,Day Status"
        // gives record id 91, master id 1 and type name Day Status.
        for (String type : new String[]{"1,Day Status", "2,Accommodation"}) {
            String[] t = type.split(",");
            // Gson accepts the unquoted keys and values here. The explicit %1$s and %2$s reuse the
            // id and type name, so the third plain %s takes today's date.
            server.getState().getAsJsonArray("attendance").add(new Gson().fromJson(String.format("{id:9%s,driverId:DRV001,masterId:'%1$s',"
                    + "typeName:'%s',descriptions:'%2$s',punchIn:'08:00:00',punchOut:'00:00:00',punchDateTime:'%s 08:00:00'}",
                    t[0], t[1], LocalDate.now()), JsonObject.class));
        }
    }

    /** The shop list as the dashboard's pending tile opens it (no dashboard in between). */
    private static ActivityController<MainActivity> shopList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGEMENTCODE", DashBoardFragment.DASHBOARDFRAGMENT)).setup();
        // The list fills after setup returns, so this waits until at least one row is laid out.
        waitFor(() -> ((RecyclerView) main.get().findViewById(R.id.recyclerView)).getChildCount() > 0);
        return main;
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Names come from the adapter's data rather than from laid-out views, so the result
        // follows the adapter's current, possibly filtered, list.
        for (DeliveryShopDaoModel shop : ((RecyclerViewAdapter) list.getAdapter()).getShopDaoModels()) {
            // Each name ends with a semicolon, so two shops give "Al Noor Grocery;City Mart;".
            names.append(shop.getCustomerName()).append(';');
        }
        return names.toString();
    }

    /** Searches in the add-delivery dialog; mode is the selector's position (1 Customer Name, 3 Bar Code). */
    private static void search(Dialog add, int mode, String key) {
        ((Spinner) add.findViewById(R.id.spinner_searchMode)).setSelection(mode);
        ((EditText) add.findViewById(R.id.editText_search)).setText(key);
        // Nothing is searched until the button is clicked.
        add.findViewById(R.id.button_search).performClick();
    }

    @Test
    public void deliveryTabListsShopsSearchesAndOpensOrNavigatesToAShop() {
        startDayOnServer();
        AppPreferenceManager prefs = downloadAsDriver1();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.delivery).performClick();
        // the dashboard reads the started day and the dispatched trip from the server
        waitFor(() -> prefs.getDayStatusStatus() == 1 && prefs.getAccommadtionStatus() == 1);
        // The list is read only after both the day and accommodation statuses have reached 1.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals("Al Noor Grocery;City Mart;", names(list));
        View first = child(list, 0);
        assertEquals("Deira", text(first, R.id.textView_area));
        // The first row shows the area Deira and a total of 2 invoices.
        assertEquals("2", text(first, R.id.textView_totalInvoice));

        SearchView search = main.findViewById(R.id.search_bar_ShopList);
        // Matching ignores case, so MART finds City Mart, and an empty query brings the full list
        // back.
        search.setQuery("MART", false);
        assertEquals("City Mart;", names(list));
        search.setQuery("", false);
        assertEquals("Al Noor Grocery;City Mart;", names(list));

        // The first row is fetched again after the list was filtered and reset.
        first = child(list, 0);
        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_LIST, next.getSerializableExtra("page"));
        // The shop travels as a serializable extra; C001 is Al Noor Grocery's customer id.
        assertEquals("C001", ((DeliveryShopDaoModel) next.getSerializableExtra("shopDaoModel")).getCustomerId());

        first.findViewById(R.id.button_navigate).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Navigate fires ACTION_VIEW on a maps.google.com link whose destination is the shop's
        // latitude and longitude.
        assertEquals("http://maps.google.com/maps?daddr=25.2711,55.3075", next.getDataString());
    }

    @Test
    public void draggedOrderIsSavedWithHiddenShopsLastAndUploadedBySync() {
        // D1005 (Sunrise Traders) is the driver's, delivered and paid: its shop has no open invoice
        JsonObject done = serverDelivery(server, "D1005");
        // These edits go into the server state before downloadAsDriver1, so the download carries
        // them.
        done.addProperty("driverId", "DRV001");
        done.addProperty("deliveryStatus", "1");
        done.addProperty("paymentStatus", "1");
        onTheRoad(downloadAsDriver1());
        ActivityController<MainActivity> main = shopList();
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        // Sunrise Traders is not shown; its customer code C004 still appears in the table below,
        // last in order.
        assertEquals("Al Noor Grocery;City Mart;", names(list));
        main.pause().resume(); // the reload leaves one drag helper on the list
        // A count above 1 would mean each resume attached another drag helper to the same list.
        assertEquals(1, list.getItemDecorationCount());

        View row = child(list, 0);
        View handle = row.findViewById(R.id.imageView_drag);
        // The touch point is 5 pixels inside the drag handle, in list coordinates: handle left,
        // and row top plus handle top.
        float x = handle.getLeft() + 5, y = row.getTop() + handle.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // A press on the handle is followed by ten moves of a fifth of a row height each, 20 ms
        // apart, which carries the first row two rows down. The release also lands two rows below.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 2 * row.getHeight(), 0));
        // Idling a second lets the drop settle before the names are read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("City Mart;Al Noor Grocery;", names(list));

        // The saved order is checked in the table after the pause.
        main.pause();
        // row returns the selected columns joined by a bar, here sort number then sync flag, such
        // as "0|0".
        String sql = "SELECT delivery_shop_sl_no, delivery_is_sync FROM delivery_shop_table WHERE delivery_shop_customer_code = ?";
        // City Mart (C002) is now 0 and Al Noor Grocery (C001) 1, with the hidden C004 last at 2.
        // All three are still unsynced.
        assertEquals("0|0", row(sql, "C002"));
        assertEquals("1|0", row(sql, "C001"));
        assertEquals("2|0", row(sql, "C004"));
        // Runs the sync that was started and waits until C002 is flagged as synced.
        runStartedSync(() -> "0|1".equals(row(sql, "C002")));
        // The server's deliveries now carry the new order: D1003 gets 0, D1002 gets 1 and D1005
        // gets 2.
        assertEquals(0, serverDelivery(server, "D1003").get("slNo").getAsInt());
        assertEquals(1, serverDelivery(server, "D1002").get("slNo").getAsInt());
        assertEquals(2, serverDelivery(server, "D1005").get("slNo").getAsInt());
    }

    @Test
    public void gatesStopTheShopWithTheirMessages() {
        AppPreferenceManager prefs = downloadAsDriver1();
        MainActivity main = shopList().get();
        View row = child(main.findViewById(R.id.recyclerView), 0);
        // Each row gives trip status, day status, accommodation status, warehouse status and the
        // expected message. Some messages end in spaces, and those must match exactly. The rows
        // show that trip status 2 passes while 1, 3, 4 and 5 stop. Day status 0 and 2 stop,
        // accommodation 0 and 2 stop, and warehouse 1 stops.
        Object[][] gates = {{"1", 1, 1, 0, "Gate Pass Not Approval"}, {"3", 1, 1, 0, "Trip In  "},
                {"4", 1, 1, 0, "Trip closed "}, {"5", 1, 1, 0, "Trip canceled  "},
                {"2", 0, 1, 0, "Please start your day in Attendance"}, {"2", 2, 1, 0, "Your day was closed"},
                {"2", 1, 0, 0, "Please Check-out from accommodation"}, {"2", 1, 2, 0, "You are Checked-in to accommodation"},
                {"2", 1, 1, 1, "Please Check-out from warehouse"}};
        for (Object[] gate : gates) {
            prefs.setTripstatus((String) gate[0]);
            prefs.settDayStatusStatus((Integer) gate[1]);
            prefs.settAccommadtionStatus((Integer) gate[2]);
            prefs.settWareHouseStatus((Integer) gate[3]);
            row.performClick();
            assertEquals(gate[4], message());
            // A stopped click starts nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Trip 2, day 1 and accommodation 1 remain from the last row; with warehouse now 2 the
        // shop opens.
        prefs.settWareHouseStatus(2);
        row.performClick();
        assertEquals(DetailActivity.Pages.INVOICE_LIST, shadowOf(main).getNextStartedActivity().getSerializableExtra("page"));
    }

    @Test
    public void returnFromConfirmationReopensThatShopOnce() {
        startDayOnServer(); // the dashboard opened behind keeps the day started
        onTheRoad(downloadAsDriver1());
        // Extras naming delivery D1003 and customer C002 make MainActivity open that shop's
        // invoice list right away.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("donumber", "D1003").putExtra("customercode", "C002")).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_LIST, next.getSerializableExtra("page"));
        assertEquals("City Mart", ((DeliveryShopDaoModel) next.getSerializableExtra("shopDaoModel")).getCustomerName());
        main.pause().resume();
        // After a pause and resume nothing new starts, so the extras are acted on only once.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void addDeliveryAssignsThePickAndTheDownloadListsItsShop() {
        downloadAsDriver1();
        MainActivity main = shopList().get();
        main.findViewById(R.id.appCompatAddButton).performClick();
        Dialog add = dialog();
        // Mode 1 still finds Sunrise Traders' D1005 when the key is in lower case.
        search(add, 1, "sunrise");
        RecyclerView found = add.findViewById(R.id.recyclerView_searchList);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        View pick = child(found, 0);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("D1005", text(pick, R.id.textView_deliveryNo));
        assertEquals("INV5005", text(pick, R.id.textView_invoiceNo));

        // Picking the result assigns D1005 to DRV001 on the server before the question appears, as
        // checked below.
        pick.performClick();
        waitFor(() -> dialog() != add);
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("Do you want to download the Invoice details now?", String.valueOf(shadowOf(ask).getTitle()));
        assertEquals("DRV001", serverDelivery(server, "D1005").get("driverId").getAsString());
        // Yes downloads the invoice details and finishes this MainActivity; the wait covers that
        // finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertFalse(add.isShowing());

        Intent restart = shadowOf(main).getNextStartedActivity();
        // The restart carries the dashboard fragment code. Building it shows the added shop third
        // in the list.
        assertEquals(DashBoardFragment.DASHBOARDFRAGMENT, restart.getIntExtra("FRAGEMENTCODE", 0));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Al Noor Grocery;City Mart;Sunrise Traders;", names(list));
    }

    @Test
    public void addDeliveryNeedsTheNetworkAndSearchesByTheChosenMode() {
        downloadAsDriver1();
        MainActivity main = shopList().get();
        online(false);
        // With the network off, the add button only shows a toast and no add-delivery dialog
        // opens.
        main.findViewById(R.id.appCompatAddButton).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog() instanceof CustomAddDeliveryDialog);

        online(true);
        main.findViewById(R.id.appCompatAddButton).performClick();
        Dialog add = dialog();
        // A name search for a delivery number finds nothing. It shows "No delivery found" in a new
        // dialog while the add dialog stays open for another try.
        search(add, 1, "DO1006");
        waitFor(() -> dialog() != add);
        assertEquals("No delivery found", message());
        assertTrue(add.isShowing());

        // The same key under mode 3 finds delivery D1006.
        search(add, 3, "DO1006");
        RecyclerView found = add.findViewById(R.id.recyclerView_searchList);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals("D1006", text(child(found, 0), R.id.textView_deliveryNo));
    }
}
