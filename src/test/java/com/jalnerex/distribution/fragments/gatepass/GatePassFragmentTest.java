/*
 * Tests the gate-pass page of DetailActivity: setUp starts a local server, logs in DRV002, grants
 * the camera permission and opens the page. The scan helper plays one full round trip. A card tap
 * starts the scanner page for a result; the test builds that page, feeds a code to its QR fragment
 * and hands the page's result back to the gate-pass page. After a good scan the page shows a
 * toast, calls the server, starts MainActivity and shows "success". The trip's status on the
 * server measures each step.
 */
package com.jalnerex.distribution.fragments.gatepass;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A scanned gate-pass or warehouse code moves the driver's trip on the server. */
@RunWith(RobolectricTestRunner.class)
public class GatePassFragmentTest {

    private LogisticsServer server;
    private DetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        login("DRV002");
        // Granted up front, before the gate-pass page and the scanner pages it starts are built.
        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        activity = openPage(DetailActivity.Pages.GATE_PASS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject trip() {
        // Entry 1 of the server's drivers holds the trip that every DRV002 scan here moves.
        return server.getState().getAsJsonArray("drivers").get(1).getAsJsonObject().getAsJsonObject("trip");
    }

    /** Taps a card, checks that it opens the scanner page for a result, and hands back the code that page returns. */
    private Intent scan(int card, String barCode) {
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.Pages.QRSCANNER, scanner.intent.getSerializableExtra("page"));
        assertEquals(QRscannerFragment.REQUESTCODE, scanner.requestCode);
        // A start for a result also lands in the plain started list, so it is removed here;
        // otherwise later checks for a MainActivity start would find the scanner intent first.
        shadowOf(activity).getNextStartedActivity();
        DetailActivity page = startPage(scanner.intent).get();
        ((QRscannerFragment) page.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content))
                .onBarCodeScanned(barCode);
        // The scanner page finishes as soon as it has a code.
        assertTrue(page.isFinishing());
        // The scanner's own result code and intent are delivered, exactly as the page set them.
        shadowOf(activity).receiveResult(scanner.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The intent is returned so a test can deliver a second result for the same request.
        return scanner.intent;
    }

    @Test
    public void eachScanMovesTheTripOneStep() {
        String[][] scans = {{"WH7-2-2-DRV002-TRP1002", "warehouse  out scanned", "1"},
                {"GP9-2-1-DRV002-TRP1002", "Gate pass out scanned", "2"},
                {"GP9-1-1-DRV002-TRP1002", "Gate pass in scanned", "3"},
                {"WH7-1-2-DRV002-TRP1002", "warehouse in scanned", "4"}};
        for (String[] scan : scans) {
            // Messages starting with "Gate" use the gate-pass card and the rest use the warehouse
            // card; the status rises by one per scan, from 1 to 4 in this order.
            scan(scan[1].startsWith("Gate") ? R.id.cardView_scanGatePass : R.id.cardView_warehouse, scan[0]);
            assertEquals(scan[1], ShadowToast.getTextOfLatestToast());
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("success", ShadowToast.getTextOfLatestToast());
            assertEquals(scan[2], trip().get("status").getAsString());
        }
        assertEquals("GP9", trip().get("gatePassId").getAsString());
    }

    @Test
    public void badCodesSecondResultsAndRefusedScansLeaveTheTrip() {
        // A code naming another driver gives "wrong driver", and a code missing its last part, or
        // an empty code, gives "not found"; none of these reaches the server, so the status stays
        // 0.
        scan(R.id.cardView_scanGatePass, "WH7-2-2-DRV001-TRP1001");
        assertEquals("wrong driver you scanned", ShadowToast.getTextOfLatestToast());
        scan(R.id.cardView_warehouse, "WH7-2-2-DRV002");
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        scan(R.id.cardView_warehouse, "");
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertEquals("0", trip().get("status").getAsString());

        // a gate pass out before the warehouse out: the server refuses and its message shows
        scan(R.id.cardView_scanGatePass, "GP9-2-1-DRV002-TRP1002");
        // The server's refusal arrives as a dialog after the call returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Scan not allowed: trip is InActive, it must be Active", message());
        assertEquals("0", trip().get("status").getAsString());

        // only the first code after a tap is sent
        Intent scanner = scan(R.id.cardView_warehouse, "WH7-2-2-DRV002-TRP1002");
        // A second result for the same request, carrying a different code, must be ignored.
        shadowOf(activity).receiveResult(scanner, QRscannerFragment.REQUESTCODE,
                new Intent().putExtra("barCode", "GP9-2-1-DRV002-TRP1002"));
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // Waits half a second more, so that a second server call, had one been made, would have
        // time to start another MainActivity.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the first warehouse scan counted, moving the status from 0 to 1.
        assertEquals("1", trip().get("status").getAsString());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }
}
