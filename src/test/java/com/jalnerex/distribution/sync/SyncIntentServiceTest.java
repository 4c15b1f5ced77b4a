package com.jalnerex.distribution.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jalnerex.distribution.AppTestSupport;
import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.confirmation.ConfirmationFragment;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logisticsserver.LogisticsServer;

import static org.junit.Assert.*;

/** J24: the background sync uploads waiting shops, invoices and payments and marks them synced. */
@RunWith(RobolectricTestRunner.class)
public class SyncIntentServiceTest {

    private LogisticsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        AppPreferenceManager preferences = ObjectFactory.getInstance(context).getAppPreferenceManager();
        preferences.setLoginStatus(true);
        preferences.setUserId("DRV001");
        preferences.setcountry_id("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject delivery(int index) {
        return server.getState().getAsJsonArray("deliveries").get(index).getAsJsonObject();
    }

    /** Runs the download dialog as the dashboard's download icon does. */
    private void download() {
        Intent host = new Intent(context, DetailActivity.class).putExtra("page", DetailActivity.Pages.GRV);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, host).setup().get();
        DownLoadDialogueFragment dialog = new DownLoadDialogueFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("fragmentCode", DashBoardFragment.DASHBOARDFRAGMENT);
        dialog.setArguments(arguments);
        boolean[] done = {false};
        dialog.onDetailDialogue = code -> done[0] = true;
        dialog.show(activity.getSupportFragmentManager(), "download");
        AppTestSupport.waitFor(() -> done[0]);
    }

    /** A cheque with its photo, stored as the cheque dialog stores them. */
    private void collectCheque(String deliveryNo, String number) {
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo(deliveryNo);
        photo.setImg(number + "-photo");
        new ChequeImageDao().insertData(context, new ArrayList<>(Collections.singletonList(photo)));
        CollectionDetailDaoModel cheque = new CollectionDetailDaoModel();
        cheque.setDeliveryNo(deliveryNo);
        cheque.setChequeNumber(number);
        cheque.setAmount("250");
        cheque.setCollectionMode("cheque");
        cheque.setSync(false);
        new CollectionDetailDao().insertData(context, cheque);
    }

    private int waitingRows() {
        return new DeliveryShopDao().getNotSyncData(context).size() + new InvoiceDao().getNotSyncData(context).size()
                + new DeliveredProductDao().getNotSyncData(context).size() + new ImageDao().getNotSyncData(context).size()
                + new CollectionDetailDao().getNotSyncData(context).size()
                + new ChequeImageDao().getNotSyncChequeImage(context).size();
    }

    @Test
    public void syncAllUploadsShopsInvoicesAndPayments() {
        download();
        // the driver moves shop C002 first, delivers D1001 with a photo and takes a cheque for D1003
        new DeliveryShopDao().updateSlNo(context, 0, "C002");
        new DeliveryShopDao().updateSlNo(context, 1, "C001");
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(context, "D1001");
        invoice.setDeliveryStatus("1");
        new InvoiceDao().updateInvoice(context, invoice);
        ArrayList<InvoiceDetailDaoModel> lines = new InvoiceDetailDao().getAllInvoiceDetails(context, "D1001");
        for (InvoiceDetailDaoModel line : lines) {
            line.setCartQty(line.getQty() - 2);
            line.setCheckOutQty(2);
        }
        new DeliveredProductDao().insertData(context, lines, ConfirmationFragment.CONFIRMATIONFRAGMENT);
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo("D1001");
        photo.setImg("delivery-photo");
        new ImageDao().insertData(context, new ArrayList<>(Collections.singletonList(photo)));
        collectCheque("D1003", "CHQ77");
        assertEquals(9, waitingRows());

        Robolectric.buildIntentService(SyncIntentService.class,
                new Intent(context, SyncIntentService.class).setAction("syn_call")).create().handleIntent();
        AppTestSupport.waitFor(() -> waitingRows() == 0);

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
        DataBaseDataSyncManager manager = new DataBaseDataSyncManager(context);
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
                calls.add("next");
            }

            @Override
            public void onDataBaseDataSyncFail() {
                calls.add("fail");
            }
        };
        // nothing but a payment waits: the shop and invoice steps hand on to the payment step
        collectCheque("D1003", "CHQ77");
        manager.syncAll();
        AppTestSupport.waitFor(() -> calls.contains("Payment detail update local db completed"));
        assertEquals("success", calls.get(calls.size() - 1));
        assertFalse(calls.contains("fail"));
        assertEquals(0, waitingRows());

        // a payment the server refuses is reported as a failure and keeps waiting
        collectCheque("D9999", "CHQ78");
        calls.clear();
        manager.syncAll();
        AppTestSupport.waitFor(() -> calls.contains("fail"));
        assertTrue(calls.contains("Delivery not found: D9999"));
        assertEquals(2, waitingRows());
        assertEquals(1, delivery(2).getAsJsonArray("payments").size());
    }
}
