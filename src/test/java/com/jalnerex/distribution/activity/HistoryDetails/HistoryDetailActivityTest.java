package com.jalnerex.distribution.activity.HistoryDetails;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.fragments.chequeDetailDialogue.ChequeDetailDialogueFragment;
import com.jalnerex.distribution.fragments.historydetail.HistoryInvoiceDetailFragment;
import com.jalnerex.distribution.fragments.pendingDelivery.PendingDeliveryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One delivered invoice's header, Delivered and Pending tabs, payment details and add payment. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailActivityTest {

    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Logs in driver1 and fills the tables; the day, accommodation and warehouse states stay
        // unset because onTheRoad is not called.
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits, up to waitFor's 20 s, until the HistoryInvoiceDetailFragment is added, then returns
     * its view.
     */
    private static View delivered(HistoryDetailActivity activity) {
        return shown(activity, HistoryInvoiceDetailFragment.class).getView();
    }

    @Test
    public void showsHeaderDeliveredLinesTotalsSignaturePhotosAndPendingLines() {
        deliver("D1001", 8, 24);
        // D1001 is the only delivered invoice, so it is History row 0.
        HistoryDetailActivity activity = openFromHistory(0);
        View header = activity.getWindow().getDecorView();
        assertEquals("Al Noor Grocery", text(header, R.id.textView_customer_name));
        assertEquals("INV5001", text(header, R.id.textView_invoiceNumber));
        assertEquals("CREDIT SALES", text(header, R.id.textView_Sales_type));

        View delivered = delivered(activity);
        assertEquals("2", text(delivered, R.id.textView_totsl_Products));
        View line = item(delivered.findViewById(R.id.recyclerView_ProductList), 0);
        assertEquals("8", text(line, R.id.textView_Quantity));
        assertEquals("352.80", text(line, R.id.textView_Total_with_vat));
        // The discount is asserted with one decimal, "4.0", while the money totals have two.
        assertEquals("4.0", text(delivered, R.id.textView_Total_discount));
        assertEquals("546.00", text(delivered, R.id.textView_total_amount_ex_vat));
        assertEquals("27.30", text(delivered, R.id.textView_total_VAT_amount));
        assertEquals("573.30", text(delivered, R.id.textView_Total_with_Vat));
        assertNotNull(((ImageView) delivered.findViewById(R.id.imageView_signature_view)).getDrawable());
        // The single photo that deliver saves.
        assertEquals(1, ((RecyclerView) delivered.findViewById(R.id.recyclerView_imageList)).getAdapter().getItemCount());

        View pending = shown(activity, PendingDeliveryFragment.class).getView();
        RecyclerView pendingList = pending.findViewById(R.id.recyclerView_pendingList);
        assertEquals(1, pendingList.getAdapter().getItemCount());
        assertEquals("2", text(item(pendingList, 0), R.id.textView_Quantity));
        assertEquals("88.20", text(item(pendingList, 0), R.id.textView_Total_with_vat));
        // With a pending line present, the empty-list view is hidden.
        assertEquals(View.GONE, pending.findViewById(R.id.textView_noItemView).getVisibility());
    }

    @Test
    public void searchNarrowsTheLinesAndTotalsAndAFullDeliveryHasNoPendingLines() {
        // A full delivery leaves checkOutQty at 0 on both lines, so the Pending tab shows only its
        // empty view.
        deliver("D1001", 10, 24);
        HistoryDetailActivity activity = openFromHistory(0);
        View delivered = delivered(activity);
        ((SearchView) delivered.findViewById(R.id.search_bar_ProduuctList)).setQuery("p2", false);
        // The query "p2" keeps only P200, and the totals are recomputed from that line: 210.00 ex
        // VAT, plus 10.50 VAT, gives 220.50.
        assertEquals("1", text(delivered, R.id.textView_totsl_Products));
        assertEquals("P200", text(item(delivered.findViewById(R.id.recyclerView_ProductList), 0), R.id.textView_productModel));
        assertEquals("10.50", text(delivered, R.id.textView_total_VAT_amount));
        assertEquals("220.50", text(delivered, R.id.textView_Total_with_Vat));
        View pending = shown(activity, PendingDeliveryFragment.class).getView();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.textView_noItemView).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.recyclerView_pendingList).getVisibility());
    }

    @Test
    public void paymentDetailsListTheCashRowsTheChequesAndTheChequePhotos() {
        deliver("D1001", 10, 24);
        // Stored as "100.5" and expected in the dialog as "100.50", two decimals.
        collect("D1001", "cash", "100.5", null);
        // A cheque collection goes to the cheque list, not the cash list, so each list has one
        // row.
        collect("D1001", "cheque", "420", "CHQ-1");
        // Collected for another delivery, so it must not appear in D1001's dialog.
        collect("D1002", "cash", "9", null);
        // A cheque photo already marked synced is still listed.
        chequePhoto("D1001", image(30, 15), true);
        HistoryDetailActivity activity = openFromHistory(0);
        delivered(activity).findViewById(R.id.textView_viewChequeDetails).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cash = dialog.findViewById(R.id.recyclerView_cashList);
        assertEquals(1, cash.getAdapter().getItemCount());
        assertEquals("100.50", text(item(cash, 0), R.id.textView_chequeAmount));
        RecyclerView cheques = dialog.findViewById(R.id.recyclerView_checqueList);
        assertEquals(1, cheques.getAdapter().getItemCount());
        assertEquals("CHQ-1", text(item(cheques, 0), R.id.textView_cheque_number));
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.recyclerView_imageList)).getAdapter().getItemCount());
        dialog.findViewById(R.id.bottom_continue).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Presses add payment and continues the type choice with the given radio (or none). */
    private static Dialog choosePayment(HistoryDetailActivity activity, int radio) {
        delivered(activity).findViewById(R.id.button_addPayment).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The not-collected option is hidden when adding a payment.
        assertEquals(View.GONE, choice.findViewById(R.id.radio_button_notcolleted).getVisibility());
        // A radio of 0 presses continue with no choice, which the last test uses to get the
        // "select one" toast.
        if (radio != 0) {
            ((RadioButton) choice.findViewById(radio)).setChecked(true);
        }
        choice.findViewById(R.id.bottom_continue).performClick();
        return choice;
    }

    @Test
    public void addsACashPaymentThatIsSavedAndUploaded() {
        deliver("D1001", 10, 24);
        HistoryDetailActivity activity = openFromHistory(0);
        choosePayment(activity, R.id.radio_button_cash);
        Dialog cash = ShadowDialog.getLatestDialog();
        ((EditText) cash.findViewById(R.id.edit_text_Amount)).setText(" 150.5 ");
        cash.findViewById(R.id.bottom_continue).performClick();
        assertFalse(cash.isShowing());
        // The amount typed with spaces is saved as 150.5, and the invoice gets payment status 1
        // and mode cash.
        assertEquals(Arrays.asList("150.5|cash|1"), rows("SELECT invoice_colleceted_cash, invoice_payment_collected_mode, "
                + "invoice_payment_status FROM invoice_table WHERE invoice_delivery_no = 'D1001'"));
        // The collection row waits for upload with is_sync 0.
        assertEquals(Arrays.asList("150.5|cash|0"), rows("SELECT cheque_amount, cheque_mode, cheque_is_sync FROM cheque_detail_table"));

        // Runs the sync the screen started, skipping a TrackerService start if it comes first, and
        // waits until the cash row is marked synced.
        runStartedSync(() -> rows("SELECT * FROM cheque_detail_table WHERE cheque_is_sync = 1").size() == 1);
        assertEquals("[{\"chequeNo\":\"\",\"amount\":\"150.5\",\"paymentMode\":\"cash\"}]",
                serverDelivery(server, "D1001").get("payments").toString());
    }

    @Test
    public void addsAChequePaymentWithItsPhotoThatIsSavedAndUploaded() throws Exception {
        deliver("D1001", 10, 24);
        HistoryDetailActivity activity = openFromHistory(0);
        choosePayment(activity, R.id.radio_button_cheque);
        ChequeDetailDialogueFragment cheque = shown(activity, ChequeDetailDialogueFragment.class);
        // The cheque dialog is told it was opened from the history detail fragment.
        assertEquals(HistoryInvoiceDetailFragment.HISTORYINVOICEDETAILFRAGMENT, cheque.getArguments().getInt("fragmentCode"));
        View form = cheque.getView();
        ((EditText) form.findViewById(R.id.edit_text_chequeNumber)).setText("CHQ-77");
        ((EditText) form.findViewById(R.id.edit_text_Amount)).setText("300");
        form.findViewById(R.id.imageView_add_image).performClick();
        // The add-image icon starts the Pix picker.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pix.class.getName(), picker.getComponent().getClassName());
        // Answers the picker with a 50 × 25 JPEG file path as the result.
        pickPhoto(activity, picker);
        form.findViewById(R.id.bottom_addAllCheque).performClick();
        // The cheque dialog removes itself once the cheque is saved.
        waitFor(() -> !cheque.isAdded());
        assertEquals(Arrays.asList("CHQ-77|300|cheque|0"), rows("SELECT cheque_number, cheque_amount, cheque_mode, cheque_is_sync "
                + "FROM cheque_detail_table WHERE cheque_detail_invoice_id = 'D1001'"));
        assertEquals(Arrays.asList("0"), rows("SELECT cheque_is_sync FROM cheque_image_table"));

        // Waits until the cheque photo is marked synced, which follows the upload.
        runStartedSync(() -> rows("SELECT * FROM cheque_image_table WHERE cheque_is_sync = 1").size() == 1);
        assertEquals("[{\"chequeNo\":\"CHQ-77\",\"amount\":\"300\",\"paymentMode\":\"cheque\"}]",
                serverDelivery(server, "D1001").get("payments").toString());
        assertEquals(1, serverDelivery(server, "D1001").getAsJsonArray("chequeImages").size());
    }

    @Test
    public void addPaymentNeedsADispatchedTripAChoiceAndAnAmount() {
        deliver("D1001", 10, 24);
        HistoryDetailActivity activity = openFromHistory(0);
        View addPayment = delivered(activity).findViewById(R.id.button_addPayment);
        // Trip status 1 blocks add payment with the gate-pass message.
        preferences().setTripstatus("1");
        addPayment.performClick();
        assertEquals("Gate Pass Not Approval", message());
        // Trip status 4 blocks it with the trip-finished message.
        preferences().setTripstatus("4");
        addPayment.performClick();
        assertEquals("Trip Already Finish", message());

        // Status 2 lets the type choice open.
        preferences().setTripstatus("2");
        Dialog choice = choosePayment(activity, 0);
        assertEquals("select one", ShadowToast.getTextOfLatestToast());
        assertTrue(choice.isShowing());
        ((RadioButton) choice.findViewById(R.id.radio_button_cash)).setChecked(true);
        choice.findViewById(R.id.bottom_continue).performClick();
        Dialog cash = ShadowDialog.getLatestDialog();
        // An empty amount shows a toast and keeps the cash dialog open.
        cash.findViewById(R.id.bottom_continue).performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isShowing());
        cash.findViewById(R.id.bottom_cancel).performClick();
        assertFalse(cash.isShowing());
        // Cancelling the cash dialog saves no collection row.
        assertTrue(rows("SELECT * FROM cheque_detail_table").isEmpty());

        // With auto sync off the payment is still saved with is_sync 0, but no service is started.
        preferences().setAutoSync(false);
        choosePayment(activity, R.id.radio_button_cash);
        cash = ShadowDialog.getLatestDialog();
        ((EditText) cash.findViewById(R.id.edit_text_Amount)).setText("20");
        cash.findViewById(R.id.bottom_continue).performClick();
        assertEquals(Arrays.asList("20|0"), rows("SELECT cheque_amount, cheque_is_sync FROM cheque_detail_table"));
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
