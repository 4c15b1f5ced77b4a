/*
 * Collects payment for a delivered invoice by cheque, going through the payment type dialog and
 * then the cheque dialog. It checks field validation, the cheque list and an attached photo. It
 * also checks the rows saved to the local tables and the upload of all of them to the test server.
 */
package com.jalnerex.distribution.fragments.chequeDetailDialogue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment collection by cheque: several cheques and their photos, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ChequeDetailDialogueFragmentTest {
    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets both fields of the cheque dialog. An empty string clears a field, which the validation
     * cases rely on.
     */
    private static void fill(Dialog cheque, String number, String amount) {
        ((EditText) cheque.findViewById(R.id.edit_text_chequeNumber)).setText(number);
        ((EditText) cheque.findViewById(R.id.edit_text_Amount)).setText(amount);
    }

    @Test
    public void chequesWithPhotosAreSavedAndUploaded() throws Exception {
        DetailActivity shop = checkedInWithDeliveredInvoice(server);
        // The shop's second invoice is D1002, the invoice that the database and server checks
        // below read.
        invoice(shop, 1).performClick();
        Dialog type = dialog();
        ((RadioButton) type.findViewById(R.id.radio_button_cheque)).setChecked(true);
        type.findViewById(R.id.bottom_continue).performClick();
        // The cheque dialog replaces the type dialog asynchronously, so the test waits until the
        // latest dialog is a different one before using it.
        waitFor(() -> dialog() != type);
        Dialog cheque = dialog();

        // The add button checks the number before the amount. An empty form reports the number,
        // and a number alone reports the amount.
        cheque.findViewById(R.id.imageView_add_cheque).performClick();
        assertEquals("Enter cheque number", ShadowToast.getTextOfLatestToast());
        fill(cheque, "CH1", "");
        cheque.findViewById(R.id.imageView_add_cheque).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        fill(cheque, "CH1", "30");
        cheque.findViewById(R.id.imageView_add_cheque).performClick();
        RecyclerView cheques = cheque.findViewById(R.id.recyclerView_chequeList);
        assertEquals("CH1", text(child(cheques, 0), R.id.textView_cheque_number));
        // An added cheque appears in the list, and the number field is emptied for the next one.
        assertEquals("", text(cheque, R.id.edit_text_chequeNumber));

        cheque.findViewById(R.id.imageView_add_image).performClick();
        // The photo button starts the Pix picker for a result, and pickPhoto answers it with one
        // image.
        ShadowActivity.IntentForResult picker = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(Pix.class.getName(), picker.intent.getComponent().getClassName());
        pickPhoto(shop, picker.intent);
        assertEquals(1, ((RecyclerView) cheque.findViewById(R.id.recyclerView_image)).getAdapter().getItemCount());

        // Confirming with an amount but no number is refused and keeps the dialog open.
        fill(cheque, "", "42");
        cheque.findViewById(R.id.bottom_addAllCheque).performClick();
        assertEquals("Enter cheque number", ShadowToast.getTextOfLatestToast());
        assertTrue(cheque.isShowing());
        fill(cheque, "CH2", "42"); // a filled pair is added on confirm
        cheque.findViewById(R.id.bottom_addAllCheque).performClick();
        waitFor(() -> !cheque.isShowing());
        // Saved locally: payment status 1 with mode cheque, both cheques in entry order and not
        // yet synced, and one non-empty unsynced image.
        assertEquals("1|cheque", row("SELECT invoice_payment_status, invoice_payment_collected_mode FROM invoice_table WHERE invoice_delivery_no = 'D1002'"));
        assertEquals("CH1|30|0|CH2|42|0", row("SELECT group_concat(cheque_number || '|' || cheque_amount || '|' || cheque_is_sync, '|') FROM cheque_detail_table WHERE cheque_mode = 'cheque' AND cheque_detail_invoice_id = 'D1002'"));
        assertEquals("1|0", row("SELECT count(*), max(cheque_is_sync) FROM cheque_image_table WHERE chequeimage_invoice_id = 'D1002' AND length(cheque_image) > 0"));

        // Runs the sync and waits until the server holds the image, then checks the payments and
        // mode uploaded with it.
        runStartedSync(() -> serverDelivery(server, "D1002").getAsJsonArray("chequeImages").size() == 1);
        JsonObject uploaded = serverDelivery(server, "D1002");
        assertEquals("[{\"chequeNo\":\"CH1\",\"amount\":\"30\",\"paymentMode\":\"cheque\"},{\"chequeNo\":\"CH2\",\"amount\":\"42\",\"paymentMode\":\"cheque\"}]",
                uploaded.getAsJsonArray("payments").toString());
        assertEquals("cheque", uploaded.get("payment_collected_mode").getAsString());
        assertFalse(uploaded.getAsJsonArray("chequeImages").get(0).getAsString().isEmpty());
    }
}
