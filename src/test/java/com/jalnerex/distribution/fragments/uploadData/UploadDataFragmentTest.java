package com.jalnerex.distribution.fragments.uploadData;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.jalnerex.distribution.AppTestSupport;
import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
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

import logisticsserver.LogisticsServer;

import static org.junit.Assert.assertEquals;

/** J23: the upload page shows which tables wait for upload and its upload button sends them. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataFragmentTest {

    private LogisticsServer server;
    private DetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppPreferenceManager preferences = ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getAppPreferenceManager();
        preferences.setLoginStatus(true);
        preferences.setUserId("DRV001");
        preferences.setcountry_id("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A cheque with its photo, stored as the cheque dialog stores them. */
    private static void collectCheque(Context context) {
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo("D1003");
        photo.setImg("cheque-photo");
        new ChequeImageDao().insertData(context, new ArrayList<>(Collections.singletonList(photo)));
        CollectionDetailDaoModel cheque = new CollectionDetailDaoModel();
        cheque.setDeliveryNo("D1003");
        cheque.setChequeNumber("CHQ77");
        cheque.setAmount("250");
        cheque.setCollectionMode("cheque");
        cheque.setSync(false);
        new CollectionDetailDao().insertData(context, cheque);
    }

    /** Each row (value, title): the first two hold the payment and cheque photo, the others the four other tables. */
    private static final int[][] ROWS = {{R.id.textView_payment, R.id.textView_payment_title},
            {R.id.textView_ChequeImage, R.id.textView_ChequeImage_title}, {R.id.textView_shop_list, R.id.textView_shop_list_title},
            {R.id.textView_invoice_list, R.id.textView_invoice_list_title},
            {R.id.textView_invoice_details, R.id.textView_invoice_details_title},
            {R.id.textView_invoiceImages, R.id.textView_invoiceImages_title}};

    /** Checks text and colours of every row; the first waitingRows rows wait for upload. */
    private void assertRows(int waitingRows) {
        for (int i = 0; i < ROWS.length; i++) {
            boolean waiting = i < waitingRows;
            TextView text = activity.findViewById(ROWS[i][0]);
            int color = ContextCompat.getColor(activity, waiting ? R.color.red : R.color.green);
            assertEquals(activity.getString(waiting ? R.string.synchronous_fail : R.string.synchronous_sucess), text.getText().toString());
            assertEquals(color, text.getCurrentTextColor());
            assertEquals(color, ((TextView) activity.findViewById(ROWS[i][1])).getCurrentTextColor());
        }
    }

    @Test
    public void uploadSendsTheWaitingPaymentAndTurnsItsRowsGreen() {
        collectCheque(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("page", DetailActivity.Pages.UPLOAD);
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.layoutloader_main).getVisibility() == View.GONE);
        assertRows(2);

        activity.findViewById(R.id.upload).performClick();
        TextView payment = activity.findViewById(R.id.textView_payment);
        AppTestSupport.waitFor(() -> payment.getText().toString().equals(activity.getString(R.string.synchronous_sucess))
                && activity.findViewById(R.id.layoutloader_main).getVisibility() == View.GONE);
        assertRows(0);
        JsonObject d1003 = server.getState().getAsJsonArray("deliveries").get(2).getAsJsonObject();
        JsonObject sent = d1003.getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("CHQ77", sent.get("chequeNo").getAsString());
        assertEquals("250", sent.get("amount").getAsString());
        assertEquals("cheque", sent.get("paymentMode").getAsString());
        assertEquals("cheque-photo", d1003.getAsJsonArray("chequeImages").get(0).getAsString());
    }
}
