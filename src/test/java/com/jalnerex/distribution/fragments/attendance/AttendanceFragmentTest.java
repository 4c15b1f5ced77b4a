/*
 * Exercises the attendance page against a test server with DRV001 logged in: starting the day,
 * checking into and out of categories, and ending the day. Each step checks the server's
 * attendance records and the day, accommodation and warehouse statuses kept in preferences. Every
 * action goes through a confirmation answered with its positive button. Results are awaited by
 * polling, because the page reloads from the server after each punch. The third test walks through
 * the refused actions, each shown as a dialog, and checks that the server keeps its record count.
 */
package com.jalnerex.distribution.fragments.attendance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.utils.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The attendance screen punches the day, accommodation and categories in and out on the server. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceFragmentTest {

    private LogisticsServer server;
    private AppPreferenceManager preferences;
    private ActivityController<DetailActivity> controller;
    private DetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        preferences = login("DRV001");
        controller = startPage(pageIntent(DetailActivity.Pages.ATTENDANCE));
        activity = controller.get();
        // The visible check-in button marks the first load as finished, and every test then begins
        // with no day started.
        waitFor(() -> activity.findViewById(R.id.checkInbutton).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Field of the server's attendance record with this id. */
    private String record(int id, String field) {
        // Takes the record at index id - 1, so it holds only while the server keeps records in id
        // order from 1.
        return server.getState().getAsJsonArray("attendance").get(id - 1).getAsJsonObject().get(field).getAsString();
    }

    private int records() {
        return server.getState().getAsJsonArray("attendance").size();
    }

    private boolean closed(int id) {
        // A record stays open while punchOut still reads 00:00:00.
        return !"00:00:00".equals(record(id, "punchOut"));
    }

    /** Title of the latest confirmation, or message of the latest info dialog. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirmations carry their text as the title, info dialogs as a message read through the
        // shared message helper.
        if (dialog instanceof AlertDialog) return String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
        return message();
    }

    private static void yes(String title) {
        // Checks the title before pressing yes, so an unexpected dialog fails here instead of
        // being accepted.
        assertEquals(title, dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView_AttebdanceList);
    }

    private static View row(RecyclerView list, String name) {
        // Looks only at attached children, so a row scrolled out of view is not found and the
        // helper throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.textView_name)).getText())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private Button rowButton(String name) {
        return row(list(), name).findViewById(R.id.checkoutbutton);
    }

    /** Opens the category picker and presses the button of one category. */
    private void pick(String category) {
        view(R.id.addButton).performClick();
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.RecyclerView_attendenceList);
        // The picker fills from a request of its own; waiting for all four categories keeps the
        // click from landing on an empty list.
        waitFor(() -> picker.getChildCount() == 4);
        row(picker, category).findViewById(R.id.checkinbutton).performClick();
    }

    private void startDay() {
        view(R.id.checkInbutton).performClick();
        // Starting the day writes two records, the day and an accommodation entry, and lists one
        // row; the day's check-out button appears once the reload is done.
        yes("want to start your day");
        waitFor(() -> records() == 2 && list().getChildCount() == 1
                && view(R.id.checkoutbutton).getVisibility() == View.VISIBLE);
    }

    private void checkInWarehouse() {
        pick("Warehouse");
        yes("want to check-in");
        // A category check-in adds the third record and a second row.
        waitFor(() -> records() == 3 && list().getChildCount() == 2);
    }

    /** Checks out of the row's entry on the server; the reloaded row hides its button. */
    private void closeRow(String name, String title, int id) {
        rowButton(name).performClick();
        yes(title);
        // Waits both for the server record to close and for the reloaded row to hide its button.
        waitFor(() -> closed(id) && rowButton(name).getVisibility() == View.GONE);
    }

    @Test
    public void startDayCategoryAndEndDayPunchOnTheServer() {
        startDay();
        // The day record has masterId 1 and the accommodation masterId 2; the warehouse entry
        // below gets 3.
        assertEquals("1", record(1, "masterId"));
        assertEquals("2", record(2, "masterId"));
        // Each status goes from 1 after its check-in to 2 after its check-out, as the later
        // assertions show.
        assertEquals(1, preferences.getDayStatusStatus());
        assertEquals(1, preferences.getAccommadtionStatus());
        assertEquals(View.GONE, view(R.id.checkInbutton).getVisibility());
        assertEquals("check-in", rowButton("Accommodation").getText().toString());

        checkInWarehouse();
        assertEquals("3", record(3, "masterId"));
        assertEquals(1, preferences.getWareHouseStatus());
        closeRow("Warehouse", "want to check-out ?", 3);
        assertEquals(2, preferences.getWareHouseStatus());
        // The open accommodation row labels its button check-in, and the confirmation for leaving
        // it uses the same words.
        closeRow("Accommodation", "check-in to Accommodation ?", 2);
        assertEquals(2, preferences.getAccommadtionStatus());

        view(R.id.checkoutbutton).performClick();
        yes("want to end your day");
        waitFor(() -> closed(1) && view(R.id.checkoutbutton).getVisibility() == View.GONE);
        assertEquals(View.GONE, view(R.id.checkInbutton).getVisibility());
        assertEquals(2, preferences.getDayStatusStatus());
        // Ending the day closes record 1 without adding one, so the count stays at 3.
        assertEquals(3, records());
    }

    @Test
    public void leavingAnAccommodationFromYesterdayEmptiesTheList() {
        startDay();
        // entered yesterday, the accommodation is no longer listed once it is closed
        server.getState().getAsJsonArray("attendance").get(1).getAsJsonObject()
                .addProperty("punchDateTime", java.time.LocalDate.now().minusDays(1) + " 20:00:00");
        // Only the server copy is backdated; the reload after this check-out then drops the row.
        rowButton("Accommodation").performClick();
        yes("check-in to Accommodation ?");
        waitFor(() -> closed(2) && list().getChildCount() == 0);
    }

    @Test
    public void refusedPunchesLeaveTheServerUnchanged() {
        // the categories come by a request of their own; until they are in, the button only toasts
        waitFor(() -> view(R.id.addButton).performClick() && ShadowDialog.getLatestDialog() != null);
        // The first dialog to appear is this refusal, because no day has started yet.
        assertEquals("Please start your day", dialogText());
        startDay();
        pick("Accommodation");
        // Accommodation is already a row, so picking it again is refused.
        assertEquals("Already added Accommodation", dialogText());
        checkInWarehouse();

        // an open category blocks another category, the accommodation check-in and the end of the day
        String pending = "Please check-out all pending Attendance";
        pick("Fuel Station");
        assertEquals(pending, dialogText());
        rowButton("Accommodation").performClick();
        assertEquals(pending, dialogText());
        view(R.id.checkoutbutton).performClick();
        assertEquals(pending, dialogText());
        // None of the refused actions added a record.
        assertEquals(3, records());

        closeRow("Warehouse", "want to check-out ?", 3);
        closeRow("Accommodation", "check-in to Accommodation ?", 2);
        pick("Warehouse");
        // Once accommodation is checked out, a new category check-in is refused with this message.
        assertEquals("Please Check out From Accommodation", dialogText());

        // a cheque photo waiting for upload blocks the end of the day
        chequePhoto("D1003", null, false);
        // The photo is added after the page was built, and the pause and resume come before the
        // end of the day is tried.
        controller.pause().resume();
        view(R.id.checkoutbutton).performClick();
        assertEquals("Please upload all date to server", dialogText());
        assertEquals(3, records());
        // The day record is still open after the refusal.
        assertEquals("00:00:00", record(1, "punchOut"));
    }
}
