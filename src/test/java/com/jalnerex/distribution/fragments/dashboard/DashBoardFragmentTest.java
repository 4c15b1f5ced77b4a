/*
 * Tests the dashboard that the main screen shows. It covers the greeting from the saved user,
 * totals counted from the local tables after a download, and the notice slider. It also covers the
 * trip status label, pull to refresh fetching trip, notices and attendance from the test server,
 * and the tiles that open other pages. Each test edits the server state or preferences before
 * acting and waits for the asynchronous loads with waitFor.
 */
package com.jalnerex.distribution.fragments.dashboard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.NetworkResponseMandatoryList;
import com.jalnerex.distribution.utils.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import logisticsserver.LogisticsServer;
import rx.Observable;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's greeting, totals from the tables, notices, trip status, refresh and tiles. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardFragmentTest {

    /**
     * Obtained when the test instance is built. The tests read and set trip, day, accommodation
     * and warehouse statuses through it.
     */
    private final AppPreferenceManager preferences = preferences();
    private LogisticsServer server;
    /**
     * Kept so a test can pause and resume the main screen to make the dashboard reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves the user as LoginPresenter does and opens the main screen, which shows the dashboard. */
    private void openAs(String userCode, String firstName) {
        // The user code shows under the greeting and is the driver the server is asked about.
        login(userCode).setUserFirstName(firstName);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Intent pressTile(int id) {
        activity.findViewById(id).performClick();
        // Each call takes the started intent off the queue, so consecutive presses each get their
        // own.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Pulls the page down to refresh. Robolectric does not run the spinner's animation, at whose end
     * the layout calls its listener, so the listener the dashboard set is called directly.
     */
    private void pullToRefresh() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefreshlayout);
        // The listener is a private field of SwipeRefreshLayout. If the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void showsTheUserTheTotalsOfADownloadTheNoticesAndTheTripAndItsTilesOpenTheirPages() {
        // The server state is edited before the download so D1002 arrives delivered and paid: 12
        // units delivered, none pending, and 72.5 in cash. D1003 gets a 250 cheque.
        JsonObject d1002 = serverDelivery(server, "D1002");
        d1002.addProperty("deliveryStatus", "1");
        d1002.addProperty("paymentStatus", "1");
        d1002.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("deliveryQty", 12);
        d1002.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("pendingQty", 0);
        d1002.getAsJsonArray("payments").add(payment("72.5", "cash"));
        serverDelivery(server, "D1003").getAsJsonArray("payments").add(payment("250", "cheque"));
        openAs("DRV001", "Ravi");
        assertEquals("Hi Ravi", text(activity, R.id.textViewUserName));
        assertEquals("DRV001", text(activity, R.id.textViewUserCode));

        DownLoadDialogueFragment download = pressDownload(activity);
        // The totals are read only after the download dialog has gone.
        waitFor(() -> !download.isAdded());
        // There are three deliveries, and D1002 is delivered, leaving two pending.
        assertEquals("03", text(activity, R.id.textView_totalDelivery));
        assertEquals("02", text(activity, R.id.textView_pending_delivery));
        assertEquals("44", text(activity, R.id.textView_stock_items)); // 56 ordered - 12 delivered
        assertEquals("03", text(activity, R.id.textView_total_stock_items)); // products with a pending quantity
        // Cash is shown with two decimals, while the cheque amount 250 is shown as received. One
        // cash and one cheque payment are counted.
        assertEquals("72.50", text(activity, R.id.textView_collected_amount));
        assertEquals("01", text(activity, R.id.textView_totalCashCount));
        assertEquals("01", text(activity, R.id.textView_totalChequeCount));
        assertEquals("00", text(activity, R.id.textView_collect_cheque));
        assertEquals("250", text(activity, R.id.textView_collected_chequeAmount));
        assertEquals("Dispatch", text(activity, R.id.textView_tripStatus));
        View slider = activity.findViewById(R.id.imageSlider);
        assertEquals("Safety first", ((TextView) slider.findViewById(R.id.textView_heading)).getText().toString());
        // The slider's second child holds a dot per notice. Tapping the second dot moves to the
        // second notice.
        ViewGroup dots = (ViewGroup) ((ViewGroup) slider).getChildAt(1);
        assertEquals(2, dots.getChildCount());
        dots.getChildAt(1).performClick();
        assertEquals("Cheques", ((TextView) slider.findViewById(R.id.textView_heading)).getText().toString());

        // Each tile starts its own page. The pending tile instead restarts the main screen with
        // the dashboard's code and finishes the current one.
        Intent cashBook = pressTile(R.id.LinearLayout_collected_amount);
        assertEquals(DetailActivity.Pages.CASH_BOOK, cashBook.getSerializableExtra("page"));
        Intent gatePass = pressTile(R.id.textView_tripStatus);
        assertEquals(DetailActivity.Pages.GATE_PASS, gatePass.getSerializableExtra("page"));
        assertTrue((gatePass.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(DetailActivity.Pages.STOCK, pressTile(R.id.linearLayout_stock).getSerializableExtra("page"));
        Intent shopList = pressTile(R.id.linearLayout_PendingLayout);
        assertEquals(MainActivity.class.getName(), shopList.getComponent().getClassName());
        assertEquals(DashBoardFragment.DASHBOARDFRAGMENT, shopList.getIntExtra("FRAGEMENTCODE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshFetchesTripNoticesAndAttendanceFromTheServer() throws ReflectiveOperationException {
        openAs("DRV001", "Ravi");
        // Waits for the fetch made on opening, so the refresh below is the one that changes the
        // status.
        waitFor(() -> text(activity, R.id.textView_tripStatus).equals("Dispatch"));
        server.getState().getAsJsonArray("drivers").get(0).getAsJsonObject()
                .getAsJsonObject("trip").addProperty("status", "3");
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 3);
        notice.addProperty("notice_head", "Holiday");
        notice.addProperty("notice_descriptions", "The warehouse closes at noon.");
        server.getState().getAsJsonArray("notices").add(notice);
        // Attendance for today: Day Status and Warehouse punched in with 00:00:00 as punch out,
        // and Accommodation punched in and out.
        for (String[] record : new String[][]{{"1", "Day Status", "08:00:00", "00:00:00"},
                {"2", "Accommodation", "07:00:00", "07:30:00"}, {"3", "Warehouse", "07:45:00", "00:00:00"}}) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Integer.parseInt(record[0]));
            r.addProperty("driverId", "DRV001");
            r.addProperty("masterId", record[0]);
            r.addProperty("typeName", record[1]);
            r.addProperty("descriptions", record[1]);
            r.addProperty("punchIn", record[2]);
            r.addProperty("punchOut", record[3]);
            r.addProperty("punchDateTime", java.time.LocalDate.now() + " " + record[2]);
            server.getState().getAsJsonArray("attendance").add(r);
        }

        pullToRefresh();
        // After the refresh, trip 3 reads Finish and a third notice adds a dot. The statuses
        // follow the records: punched in only gives 1 (Day Status, Warehouse), and in and out
        // gives 2 (Accommodation).
        waitFor(() -> text(activity, R.id.textView_tripStatus).equals("Finish") && preferences.getWareHouseStatus() == 1);
        View slider = activity.findViewById(R.id.imageSlider);
        assertEquals(3, ((ViewGroup) ((ViewGroup) slider).getChildAt(1)).getChildCount());
        assertEquals("3", preferences.getTripstatus());
        assertEquals(1, preferences.getDayStatusStatus());
        assertEquals(2, preferences.getAccommadtionStatus());

        // offline nothing is fetched, and the spinner stops
        online(false);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefreshlayout);
        // Set on first, since only a spinner that was running can show the offline refresh
        // stopping it.
        layout.setRefreshing(true);
        pullToRefresh();
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void anEmptyMandatoryListOnRefreshMeansTheDayHasNotStarted() throws ReflectiveOperationException {
        // 7 is a value no load sets, so reaching 0 shows the fetch on opening reset the day
        // status.
        preferences.settDayStatusStatus(7);
        openAs("DRV001", "Ravi");
        waitFor(() -> preferences.getDayStatusStatus() == 0);
        // Set back to 1 so the refresh, answered with result true but an empty mandatory list,
        // must be what returns it to 0.
        preferences.settDayStatusStatus(1);
        answer(shown(activity, DashBoardFragment.class), "getMandatoryList",
                Observable.just(new Gson().fromJson("{\"result\":true,\"arrMandatoryList\":[]}", NetworkResponseMandatoryList.class)));
        pullToRefresh();
        waitFor(() -> preferences.getDayStatusStatus() == 0);
    }

    @Test
    public void tripStatusLabelsAndAServerRefusal() {
        openAs("DRV404", "Nobody");
        // For an unknown driver the server refuses, and its message is shown in a dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Driver not found: DRV404", message());
        // Codes 0 to 5 each have a label. 7 has none and falls back to Unknown status.
        String[][] labels = {{"0", "InActive"}, {"1", "Active"}, {"2", "Dispatch"}, {"3", "Finish"},
                {"4", "Trip Close"}, {"5", "CANCEL"}, {"7", "Unknown status"}};
        for (String[] label : labels) {
            preferences.setTripstatus(label[0]);
            // Pausing and resuming makes the dashboard read the trip status from preferences
            // again.
            controller.pause().resume();
            assertEquals(label[1], text(activity, R.id.textView_tripStatus));
        }
    }
}
