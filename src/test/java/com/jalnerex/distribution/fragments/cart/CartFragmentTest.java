/*
 * Tests the cart page of delivery D1001, reached in setUp by selecting lines on the checkout page,
 * setting one line to 4 and proceeding. It checks the totals and VAT figures, and that removing a
 * line returns its quantity to checkout. It also checks that the product dialog validates
 * quantities, that a scanned barcode opens the matching line's dialog, and that an empty cart will
 * not proceed to confirmation.
 */
package com.jalnerex.distribution.fragments.cart;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart of a delivery, filled from checkout with all of P100 and 4 of the 24 P200. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private LogisticsServer server;
    private DetailActivity checkout;
    private DetailActivity cart;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        downloadAsDriver1();
        checkout = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
        // Ticks the first line, presses check-all, then opens a line's dialog and sets its
        // quantity to 4 before proceeding; startNext launches the page that checkout started, the
        // cart.
        checkList(checkout).getChildAt(0).findViewById(R.id.checkbox_itemSelected).performClick();
        checkout.findViewById(R.id.button_checkAll).performClick();
        checkList(checkout).getChildAt(0).performClick();
        setQtyAndPress(tagDialog(checkout), "4");
        checkout.findViewById(R.id.button_procced).performClick();
        cart = startNext(checkout);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTotalsRemovesTickedLinesAndProceeds() {
        View root = cart.getWindow().getDecorView();
        RecyclerView list = checkList(cart);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("4", text(list.getChildAt(1), R.id.textView_qty));
        assertEquals("2", text(root, R.id.textView_totsl_Products));
        // The 14.00 items are the 10 P100 plus the 4 P200.
        assertEquals("14.00", text(root, R.id.textView_Total_items));
        // P100 whole: 420.00 + 21.00 VAT; P200 4 of 24: 35.00 + 10.50 * 4 / 24 VAT.
        assertEquals("455.00", text(root, R.id.textView_total_amount_ex_vat));
        // 477.75 is 455.00 + 21.00 + 1.75, where 1.75 is 10.50 × 4 / 24.
        assertEquals("477.75", text(root, R.id.textView_Total_with_Vat));

        list.getChildAt(0).findViewById(R.id.checkbox_itemSelected).performClick();
        cart.findViewById(R.id.button_Remove).performClick();
        list = checkList(cart);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P200", text(list.getChildAt(0), R.id.textView_dicription));
        // With P100 gone only 35.00 + 1.75 remains.
        assertEquals("36.75", text(root, R.id.textView_Total_with_Vat));
        // Removal sets the cart quantity to 0 but keeps the checkout quantity of 10, so the line
        // returns to checkout.
        assertEquals(0, line("P100", "D1001").getCartQty());
        assertEquals(10, line("P100", "D1001").getCheckOutQty());

        cart.findViewById(R.id.button_procced).performClick();
        Intent confirmation = shadowOf(cart).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.CONFIRMATION, confirmation.getSerializableExtra("page"));
        assertEquals("D1001", ((InvoiceDaoModel) confirmation.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());
    }

    @Test
    public void productDialogRemovesAScannedLineAndAnEmptyCartStays() {
        checkList(cart).getChildAt(0).performClick();
        View d = tagDialog(cart);
        assertEquals("Remove from cart", text(d, R.id.textView));
        // The dialog starts at the full cart quantity of 10, and the field can be edited.
        assertEquals("10", text(d, R.id.textView_qty));
        assertTrue(d.findViewById(R.id.textView_qty).isEnabled());
        // 0 is refused with one toast and 11, one more than the 10 in the cart, with another; 10
        // removes the whole line and closes the dialog.
        setQtyAndPress(d, "0");
        assertEquals("Add Quantity", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "11");
        assertEquals("out of stock", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "10");
        assertNull(tagDialog(cart));
        assertEquals(1, checkList(cart).getAdapter().getItemCount());

        // A camera scan of P200's code opens its remove dialog.
        cart.findViewById(R.id.actionButton_scan).performClick();
        Intent scan = shadowOf(cart).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.QRSCANNER, scan.getSerializableExtra("page"));
        // receiveResult delivers the scanner's result under its request code, with the code in the
        // barCode extra.
        shadowOf(cart).receiveResult(scan, QRscannerFragment.REQUESTCODE, new Intent().putExtra("barCode", "6291000000028"));
        d = tagDialog(cart);
        assertEquals("P200", text(d, R.id.textView_model_no));
        assertEquals("4", text(d, R.id.textView_qty));
        setQtyAndPress(d, "5"); // more than the cart holds
        // The quantity that is too large is refused, and the cart keeps all 4.
        assertEquals(4, line("P200", "D1001").getCartQty());
        setQtyAndPress(d, "4");
        assertEquals(0, checkList(cart).getAdapter().getItemCount());
        // Emptying the cart returns all 24 P200 to checkout.
        assertEquals(24, line("P200", "D1001").getCheckOutQty());

        cart.findViewById(R.id.button_procced).performClick();
        // Proceeding from an empty cart only shows a toast and starts nothing.
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
