/*
 * Robolectric tests of the background sync against a local logistics server, each run after
 * logging in as DRV001. Each test changes local rows through the DAOs (shop order, invoice status,
 * delivered lines, photos, cheque payments), runs a sync, and then checks the server's JSON state
 * alongside waitingRows, the count of rows still marked unsynced. The manager helper records every
 * callback of DataBaseDataSyncManager as a string, so a test can check the order and the messages.
 * stepUntil pauses a sync between main-looper tasks, which lets a test save rows while a table's
 * upload is already on its way.
 */
package com.jalnerex.distribution.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.fragments.confirmation.ConfirmationFragment;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The background sync uploads waiting shops, invoices and payments and marks them synced. */
@RunWith(RobolectricTestRunner.class)
public class SyncIntentServiceTest {

    private LogisticsServer server;
    /**
     * The application context is shared by every DAO call in these tests.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        context = RuntimeEnvironment.getApplication();
        login("DRV001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject delivery(int index) {
        // Reads the server's current state on each call, so it sees uploads made since the last
        // read. The tests treat indexes 0, 1 and 2 as D1001, D1002 and D1003.
        return server.getState().getAsJsonArray("deliveries").get(index).getAsJsonObject();
    }

    private int waitingRows() {
        // Sums the unsynced rows of all six tables. Zero means everything has been uploaded and
        // marked synced. Cheque images are read through their own differently named method.
        return new DeliveryShopDao().getNotSyncData(context).size() + new InvoiceDao().getNotSyncData(context).size()
                + new DeliveredProductDao().getNotSyncData(context).size() + new ImageDao().getNotSyncData(context).size()
                + new CollectionDetailDao().getNotSyncData(context).size()
                + new ChequeImageDao().getNotSyncChequeImage(context).size();
    }

    /** A sync manager whose messages and results go into calls. */
    private DataBaseDataSyncManager manager(List<String> calls) {
        DataBaseDataSyncManager manager = new DataBaseDataSyncManager(context);
        // The callback is wired by assigning the public field. Each result becomes one entry in
        // calls: "success", "next", "fail", or the message text itself.
        manager.onDataBaseDataSyncManagerInterface = new DataBaseDataSyncManager.OnDataBaseDataSyncManagerInterface() {
            @Override
            public void onDataBaseDataSyncSucess() {
                calls.add("success");
            }

            @Override
            public void onDataBaseDataMessage(String message) {
                calls.add(message);
            }

            @Override
            public void onDataBaseDataSyncNext(boolean next) {
                // The boolean is dropped, so only the fact that a step handed on is recorded.
                calls.add("next");
            }

            @Override
            public void onDataBaseDataSyncFail() {
                calls.add("fail");
            }
        };
        return manager;
    }

    /** Runs the main looper one task at a time until the condition holds, so no later callback has run yet. */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 20 seconds if the condition never holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // When the main looper is idle, the loop sleeps 10 ms so that background work can
            // post. Otherwise it runs exactly one task and rechecks the condition, so it stops
            // right after the task that made the condition true.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void syncAllUploadsShopsInvoicesAndPayments() {
        downloadAsDriver1();
        // the driver moves shop C002 first, delivers D1001 with a photo and takes a cheque for D1003
        new DeliveryShopDao().updateSlNo(context, 0, "C002");
        new DeliveryShopDao().updateSlNo(context, 1, "C001");
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(context, "D1001");
        invoice.setDeliveryStatus("1");
        new InvoiceDao().updateInvoice(context, invoice);
        ArrayList<InvoiceDetailDaoModel> lines = new InvoiceDetailDao().getAllInvoiceDetails(context, "D1001");
        for (InvoiceDetailDaoModel line : lines) {
            // Each line is split into 2 pending and the rest delivered. The server checks below
            // expect 8 delivered and 2 pending for the first line, which means a quantity of 10.
            line.setCartQty(line.getQty() - 2);
            line.setCheckOutQty(2);
        }
        new DeliveredProductDao().insertData(context, lines, ConfirmationFragment.CONFIRMATIONFRAGMENT);
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo("D1001");
        photo.setImg("delivery-photo");
        new ImageDao().insertData(context, new ArrayList<>(Collections.singletonList(photo)));
        waitingCheque("D1003", "CHQ77");
        // Nine rows are expected to wait across the six tables before the sync starts.
        assertEquals(9, waitingRows());

        runSync(new Intent(context, SyncIntentService.class).setAction("syn_call"));
        // The sync runs in the background, so the test waits until every table reports nothing
        // left to send.
        waitFor(() -> waitingRows() == 0);

        // C002's new slot 0 lands on D1003 and C001's slot 1 on D1001.
        assertEquals(0, delivery(2).get("slNo").getAsInt());
        assertEquals(1, delivery(0).get("slNo").getAsInt());
        JsonObject d1001 = delivery(0);
        assertEquals("1", d1001.get("deliveryStatus").getAsString());
        JsonObject line = d1001.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(8, line.get("deliveryQty").getAsInt());
        assertEquals(2, line.get("pendingQty").getAsInt());
        assertEquals("delivery-photo", d1001.getAsJsonArray("images").get(0).getAsString());
        assertEquals("CHQ77", delivery(2).getAsJsonArray("payments").get(0).getAsJsonObject().get("chequeNo").getAsString());
        assertEquals("CHQ77-photo", delivery(2).getAsJsonArray("chequeImages").get(0).getAsString());
    }

    @Test
    public void paymentStepReportsSuccessOnlyWhenTheServerTakesIt() {
        List<String> calls = new ArrayList<>();
        DataBaseDataSyncManager manager = manager(calls);
        // nothing but a payment waits: the shop and invoice steps hand on to the payment step
        waitingCheque("D1003", "CHQ77");
        manager.syncAll();
        // This message is sent when the payment step has marked its rows synced locally.
        waitFor(() -> calls.contains("Payment detail update local db completed"));
        assertEquals("success", calls.get(calls.size() - 1));
        assertEquals(1, Collections.frequency(calls, "success")); // once, after the last step
        assertFalse(calls.contains("fail"));
        assertEquals(0, waitingRows());

        // a payment the server refuses is reported as a failure and keeps waiting
        waitingCheque("D9999", "CHQ78");
        calls.clear();
        manager.syncAll();
        waitFor(() -> calls.contains("fail"));
        // The server's refusal text is passed on unchanged as a message before the failure.
        assertTrue(calls.contains("Delivery not found: D9999"));
        // The refused payment and its cheque photo both stay unsynced.
        assertEquals(2, waitingRows());
        // The server still holds only the first payment, CHQ77.
        assertEquals(1, delivery(2).getAsJsonArray("payments").size());
    }

    @Test
    public void anUnreachableServerEndsTheSyncAsFailed() {
        downloadAsDriver1();
        new DeliveryShopDao().updateSlNo(context, 0, "C002");
        // The server is stopped after the download and before the sync, so the first upload cannot
        // reach it.
        server.stop();
        List<String> calls = new ArrayList<>();
        manager(calls).syncAll();
        waitFor(() -> calls.contains("fail"));
        assertFalse(calls.contains("success"));
        // The moved shop row stays unsynced, so the next sync will try it again.
        assertEquals(1, new DeliveryShopDao().getNotSyncData(context).size());
    }

    @Test
    public void rowsSavedWhileTheirTableUploadsWaitForTheNextSync() throws InterruptedException {
        downloadAsDriver1();
        new DeliveryShopDao().updateSlNo(context, 0, "C002");
        deliver("D1001", 1, 1);
        waitingCheque("D1003", "CHQ77");
        List<String> calls = new ArrayList<>();
        DataBaseDataSyncManager manager = manager(calls);
        manager.syncAll();
        // each step reads its table, then uploads; the driver saves a row while the upload is on its way
        stepUntil(() -> calls.contains("DeliveryShopList_nonsync_data_started"));
        new DeliveryShopDao().updateCheckTIme(context, "C001", "delivery_chechintime", "1715756100000");
        // Pauses after the invoice step has read its rows, then delivers D1002 behind it.
        stepUntil(() -> calls.contains("Invoice details fetching completed"));
        deliver("D1002", 1);
        // Pauses after the payment step has read its rows, then adds a second cheque for D1003.
        stepUntil(() -> calls.contains("Payment detaiils fetching completed"));
        waitingCheque("D1003", "CHQ78");
        waitFor(() -> calls.contains("Payment detail update local db completed"));
        // The first sync sent only the rows it had read, so the server still holds just CHQ77. The
        // rows saved during the sync are still waiting.
        assertEquals(1, delivery(2).getAsJsonArray("payments").size());

        // the next sync sends the rows saved meanwhile
        calls.clear();
        manager.syncAll();
        // Either of these messages ends the payment step.
        waitFor(() -> calls.contains("Payment detail update local db completed") || calls.contains("empty Payment detaiils to sync"));
        // The check-in time saved while the first upload was on its way arrives with the second
        // sync.
        assertEquals("1715756100000", delivery(0).get("shopCheckinTime").getAsString());
        assertEquals("1", delivery(1).get("deliveryStatus").getAsString());
        assertEquals(1, delivery(1).getAsJsonArray("images").size());
        assertEquals("CHQ78", delivery(2).getAsJsonArray("payments").get(1).getAsJsonObject().get("chequeNo").getAsString());
        assertEquals("CHQ78-photo", delivery(2).getAsJsonArray("chequeImages").get(1).getAsString());
        // Nothing is left waiting, so every row saved during the first sync has been sent and
        // marked.
        assertEquals(0, waitingRows());
    }
}
