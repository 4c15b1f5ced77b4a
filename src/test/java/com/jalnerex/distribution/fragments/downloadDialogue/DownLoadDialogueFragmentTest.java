/*
 * Robolectric tests drive the main screen's download dialog against a local LogisticsServer that
 * each test starts fresh and stops afterwards. A test logs in a driver, builds MainActivity and
 * presses download. It then waits until the dialog fragment is detached, which marks the end of
 * the whole upload-then-download run, and checks the app's tables, preferences, dashboard text or
 * server state. Edits made to server deliveries before a press change what the app downloads, and
 * rows changed locally between two presses show up on the server after the second press. Other
 * tests swap the shop upload's answer, make a delivery unstorable, log in an unknown driver or
 * stop the server.
 */
package com.jalnerex.distribution.fragments.downloadDialogue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import logisticsserver.LogisticsServer;
import rx.Observable;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download dialog uploads what waits, fills the tables, moves its progress and routes by its code. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadDialogueFragmentTest {

    /**
     * The application context; the DAO calls below use it to write rows into the same database the
     * dialog fills, so those rows wait for the next press to upload them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LogisticsServer server;
    /**
     * Set by openMainAs; pressDownload needs it, so every test opens the main screen before
     * pressing.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves the user as LoginPresenter does and opens the main screen (dashboard). */
    private void openMainAs(String userCode) {
        // The user is saved before the activity is built, so the screen that setup creates and
        // resumes already finds a logged-in driver.
        login(userCode);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void uploadsPendingRowsThenFillsEveryTableAndReportsBackToTheDashboard() {
        // D1001 is made delivered and paid, with one cash payment, one image and one cheque image;
        // that is why the cheque, cheque image and image tables below each end with exactly one
        // row.
        JsonObject d1001 = serverDelivery(server, "D1001");
        d1001.addProperty("deliveryStatus", "1");
        d1001.addProperty("paymentStatus", "1");
        d1001.addProperty("invoicedAddress", "12 Baniyas Road");
        d1001.getAsJsonArray("payments").add(payment("120.50", "cash"));
        d1001.getAsJsonArray("images").add("aW1hZ2U=");
        d1001.getAsJsonArray("chequeImages").add("Y2hlcXVl");
        openMainAs("DRV001");

        // The progress bar is looked up while the dialog is still attached, so its last value can
        // still be read after the fragment is gone.
        DownLoadDialogueFragment dialog = pressDownload(activity);
        RoundCornerProgressBar progress = dialog.getDialog().findViewById(R.id.roundCornerProgressBar);
        waitFor(() -> !dialog.isAdded());
        assertEquals(100, (int) progress.getProgress());
        assertEquals(2, count("notice_table"));
        assertEquals(2, count("delivery_shop_table"));
        assertEquals(3, count("invoice_table"));
        assertEquals(5, count("invoicedetail_table"));
        assertEquals(2, count("delivered_product_table"));
        assertEquals(1, count("cheque_detail_table"));
        assertEquals(1, count("cheque_image_table"));
        assertEquals(1, count("image_table"));
        assertEquals("12 Baniyas Road", row("SELECT invoiced_address FROM invoice_table WHERE invoice_delivery_no = 'D1001'"));
        // Only D1001 was given an address, so D1002 comes back with an empty one.
        assertEquals("", row("SELECT invoiced_address FROM invoice_table WHERE invoice_delivery_no = 'D1002'"));
        assertEquals("TRP1001", preferences().getTripID());
        // The three invoice rows give the dashboard total, shown padded to two digits as 03.
        assertEquals("03", text(activity, R.id.textView_totalDelivery));

        // Rows changed here wait for upload: a shop's new place, a dispatched invoice and a cash payment.
        new DeliveryShopDao().updateSlNo(context, 9, "C002");
        // Marking D1003 dispatched locally puts it in getNotSyncData until an upload; the check at
        // the end shows that the second press emptied that list.
        InvoiceDaoModel invoice = new InvoiceDaoModel();
        invoice.setDeliveryNo("D1003");
        new InvoiceDao().updateInvoiceCustomerDeliveryStatus(context, invoice, "invoiced_customer_delivery_status", "1");
        CollectionDetailDaoModel cash = new CollectionDetailDaoModel();
        cash.setDeliveryNo("D1002");
        cash.setAmount("72");
        cash.setCollectionMode("cash");
        // An unsynced cash row of 72 for D1002; the second press must post it, and it is expected
        // back as D1002's first server payment.
        cash.setSync(false);
        new CollectionDetailDao().insertData(context, cash);

        DownLoadDialogueFragment again = pressDownload(activity);
        waitFor(() -> !again.isAdded());
        JsonObject d1003 = serverDelivery(server, "D1003");
        // updateSlNo gave shop C002 the place 9, and the value arrives on D1003, so D1003 is a
        // delivery of that shop.
        assertEquals(9, d1003.get("slNo").getAsInt());
        assertEquals("1", d1003.get("customer_delivery_status").getAsString());
        assertEquals(payment("72", "cash"), serverDelivery(server, "D1002").getAsJsonArray("payments").get(0));
        // The upload ran before the download: the payment came back from the server, as synced.
        assertEquals("2", row("SELECT COUNT(*) FROM cheque_detail_table WHERE cheque_is_sync = 1"));
        // The new place survives the second download because the server now holds 9 and sends it
        // back.
        assertEquals("9", row("SELECT delivery_shop_sl_no FROM delivery_shop_table WHERE delivery_shop_customer_code = 'C002'"));
        assertTrue(new InvoiceDao().getNotSyncData(context).isEmpty());
    }

    @Test
    public void aShopUploadWithoutAGoodAnswerEndsTheDownloadAndKeepsTheWaitingShop() throws ReflectiveOperationException {
        // Downloads once so the shop table has rows, then gives C002 a new place that waits for
        // upload before the main screen opens.
        downloadAsDriver1();
        new DeliveryShopDao().updateSlNo(context, 9, "C002");
        openMainAs("DRV001");
        // Each pair is an answer for the shop upload and the message it must produce: a stream
        // that emits null, and a stream that fails.
        Object[][] answers = {{Observable.just(null), "No answer from the server"},
                {Observable.error(new IOException("Connection reset")), "Connection reset"}};
        for (Object[] answer : answers) {
            DownLoadDialogueFragment dialog = pressDownload(activity);
            // The dialog's shop upload gets this answer instead of the server's reply.
            answer(dialog, "postDeliveryShopList", (Observable<?>) answer[0]);
            waitFor(() -> !dialog.isAdded());
            // Place 9 is still present, which shows that the download did not overwrite the
            // waiting shop row.
            assertEquals("9", row("SELECT delivery_shop_sl_no FROM delivery_shop_table WHERE delivery_shop_customer_code = 'C002'"));
            assertEquals(answer[1], message());
        }
    }

    @Test
    public void aDownloadThatCannotBeStoredClosesTheDialogWithAnError() {
        // A fractional quantity on D1001's first line is enough to make storing the download fail.
        serverDelivery(server, "D1001").getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("qty", "2.5");
        openMainAs("DRV001");
        DownLoadDialogueFragment dialog = pressDownload(activity);
        waitFor(() -> !dialog.isAdded());
        assertEquals("Database error", message());
    }

    @Test
    public void aServerRefusalClosesTheDialogAndShowsTheServersMessage() {
        openMainAs("DRV404");
        // The dialog shown before the press is kept, so the wait below can tell the new error
        // dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        DownLoadDialogueFragment dialog = pressDownload(activity);
        waitFor(() -> !dialog.isAdded() && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Driver not found: DRV404", message());
        // Nothing is stored when the server refuses the driver.
        assertEquals(0, count("invoice_table"));
    }

    @Test
    public void withTheServerDownItAsksToCheckTheConnectionAndContinueReportsBack() throws InterruptedException {
        openMainAs("DRV001");
        // The server is stopped after the screen opens and before the press, so only the download
        // itself meets the dead server.
        server.stop();
        DownLoadDialogueFragment dialog = pressDownload(activity);
        // The probe retries many times before it gives up; wait at most four minutes.
        long end = System.currentTimeMillis() + 240000;
        // Each pass idles the main looper so that callbacks posted by the background probe run,
        // then sleeps 200 ms; the assertion fails the test once four minutes have passed.
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            assertTrue("no connection dialog", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Check your internet Connection", text(alert, android.R.id.message));
        // The download dialog stays attached while the connection prompt is up.
        assertTrue(dialog.isAdded());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Continue
        shadowOf(Looper.getMainLooper()).idle();
        // Continue dismisses the download dialog but keeps the main screen running.
        assertFalse(dialog.isAdded());
        assertFalse(activity.isFinishing());
    }
}
