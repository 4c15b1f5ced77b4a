/*
 * Robolectric test of the upload page. A cheque payment for D1003 is left waiting and the page is
 * opened, and the test checks the text and colours of its six status rows. It then presses the
 * upload button and waits until every row turns green, and finally reads the server's state to
 * confirm that it holds the payment and the cheque photo.
 */
package com.jalnerex.distribution.fragments.uploadData;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The upload page shows which tables wait for upload and its upload button sends them. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataFragmentTest {

    private LogisticsServer server;
    /**
     * Set by the test through openPage before assertRows is called, because assertRows reads its
     * views from it.
     */
    private DetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Only a login happens, with no download, so apart from what the test adds no table has
        // rows waiting.
        login("DRV001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Each row (value, title): the first two hold the payment and cheque photo, the others the four other tables. */
    private static final int[][] ROWS = {{R.id.textView_payment, R.id.textView_payment_title},
            {R.id.textView_ChequeImage, R.id.textView_ChequeImage_title}, {R.id.textView_shop_list, R.id.textView_shop_list_title},
            {R.id.textView_invoice_list, R.id.textView_invoice_list_title},
            {R.id.textView_invoice_details, R.id.textView_invoice_details_title},
            {R.id.textView_invoiceImages, R.id.textView_invoiceImages_title}};

    /** Checks text and colours of every row; the first waitingRows rows wait for upload. */
    private void assertRows(int waitingRows) {
        // Row i counts as waiting when i is below waitingRows. For example, assertRows(2) expects
        // the payment and cheque-photo rows red with the fail text, and the other four green with
        // the success text.
        for (int i = 0; i < ROWS.length; i++) {
            boolean waiting = i < waitingRows;
            TextView text = activity.findViewById(ROWS[i][0]);
            int color = ContextCompat.getColor(activity, waiting ? R.color.red : R.color.green);
            assertEquals(activity.getString(waiting ? R.string.synchronous_fail : R.string.synchronous_sucess), text.getText().toString());
            assertEquals(color, text.getCurrentTextColor());
            // The title of each row must carry the same colour as its value.
            assertEquals(color, ((TextView) activity.findViewById(ROWS[i][1])).getCurrentTextColor());
        }
    }

    @Test
    public void uploadSendsTheWaitingPaymentAndTurnsItsRowsGreen() {
        waitingCheque("D1003", "CHQ77");
        activity = openPage(DetailActivity.Pages.UPLOAD);
        // The page shows a loader while it counts the waiting rows, so the rows are only checked
        // once the loader is hidden.
        waitFor(() -> activity.findViewById(R.id.layoutloader_main).getVisibility() == View.GONE);
        // Only the payment and its cheque photo are waiting, which are the first two rows.
        assertRows(2);

        activity.findViewById(R.id.upload).performClick();
        TextView payment = activity.findViewById(R.id.textView_payment);
        // The payment text alone is not enough to go on. The loader must also be gone so that
        // every row shows its final state.
        waitFor(() -> payment.getText().toString().equals(activity.getString(R.string.synchronous_sucess))
                && activity.findViewById(R.id.layoutloader_main).getVisibility() == View.GONE);
        assertRows(0);
        // Index 2 of the server's deliveries is D1003.
        JsonObject d1003 = server.getState().getAsJsonArray("deliveries").get(2).getAsJsonObject();
        JsonObject sent = d1003.getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("CHQ77", sent.get("chequeNo").getAsString());
        assertEquals("250", sent.get("amount").getAsString());
        assertEquals("cheque", sent.get("paymentMode").getAsString());
        // The cheque photo the server received is the cheque number followed by "-photo".
        assertEquals("CHQ77-photo", d1003.getAsJsonArray("chequeImages").get(0).getAsString());
    }
}
