/*
 * Drives the checkout page of delivery D1001, whose two lines are P100 with 10 units and P200 with
 * 24, to move quantities into the cart. A line moves whole when it is ticked and the move button
 * is pressed. It moves partly through a product dialog opened by a tap or a scanned bar code. The
 * assertions read both the screen and each line's cart and checkout quantities from the database.
 * The last test follows the cart page and its result back to checkout.
 */
package com.jalnerex.distribution.fragments.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.cart.CartFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout of a delivery's lines into the cart. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentTest {

    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ticksALineIntoTheCartAndOpensTheCart() {
        // Taken before the page opens, so the check-in time recorded when checkout opens must be
        // at or after it.
        long start = System.currentTimeMillis();
        DetailActivity a = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
        View root = a.getWindow().getDecorView();
        RecyclerView list = checkList(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("02", text(root, R.id.textView_totsl_Products));
        assertEquals("34", text(root, R.id.textView_Total_items));
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(a, "D1001");
        assertTrue(Long.parseLong(invoice.getCheckInTime()) >= start);

        // With nothing in the cart, proceeding only shows a toast and starts no activity.
        a.findViewById(R.id.button_procced).performClick();
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Ticking P100 and pressing the move button sends its whole 10 units to the cart. Only
        // P200 (24 items) stays in the list, and the cart badge counts one line.
        list.getChildAt(0).findViewById(R.id.checkbox_itemSelected).performClick();
        a.findViewById(R.id.button_checkAll).performClick();
        list = checkList(a);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P200", text(list.getChildAt(0), R.id.textView_dicription));
        assertEquals("24", text(root, R.id.textView_Total_items));
        TextView badge = a.findViewById(R.id.textView_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(10, line("P100", "D1001").getCartQty());
        assertEquals(0, line("P100", "D1001").getCheckOutQty());

        // The bottom bar starts the cart for a result with CART_FRAGMENT as request code, the same
        // code the cart later sets as its result.
        a.findViewById(R.id.buttom_constraintlayout).performClick();
        ShadowActivity.IntentForResult cart = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CartFragment.CART_FRAGMENT, cart.requestCode);
        assertEquals(DetailActivity.Pages.CART, cart.intent.getSerializableExtra("page"));
        // The captured intent is built into a second activity to check that the cart shows the one
        // line with its 10 units.
        DetailActivity cartPage = Robolectric.buildActivity(DetailActivity.class, cart.intent).setup().get();
        RecyclerView cartRows = checkList(cartPage);
        assertEquals(1, cartRows.getAdapter().getItemCount());
        assertEquals("10", text(cartRows.getChildAt(0), R.id.textView_qty));
    }

    @Test
    public void productDialogMovesOnlyAnAvailableQuantity() {
        DetailActivity a = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
        // Tapping a row opens the quantity dialog for that line, showing the quantity still
        // available to check out.
        checkList(a).getChildAt(0).performClick();
        View d = tagDialog(a);
        assertEquals("Add to cart", text(d, R.id.textView));
        assertEquals("P100", text(d, R.id.textView_model_no));
        assertEquals("10", text(d, R.id.textView_qty));
        // Empty and zero are both refused with the same toast. 11 is more than P100's 10, so it is
        // refused too and nothing reaches the cart.
        setQtyAndPress(d, "");
        assertEquals("Add Quantity", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "0");
        assertEquals("Add Quantity", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "11");
        assertEquals("out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals(0, line("P100", "D1001").getCartQty());

        // A valid 4 closes the dialog and splits the line: 4 in the cart and 10 - 4 = 6 left on
        // checkout. The badge counts the line once.
        setQtyAndPress(d, "4");
        assertNull(tagDialog(a));
        assertEquals(4, line("P100", "D1001").getCartQty());
        assertEquals(6, line("P100", "D1001").getCheckOutQty());
        assertEquals("6", text(checkList(a).getChildAt(0), R.id.textView_qty));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.textView_count));
    }

    @Test
    public void scannerTextFindsAProductByBarCodeAndAScanTypeIsNeeded() {
        // With the camera turned off and the bar code scanner not yet turned on, the scan button
        // only shows a toast.
        preferences().setCamera(false);
        DetailActivity a = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
        a.findViewById(R.id.actionButton_scan).performClick();
        assertEquals("Please select scan type in settings ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the bar code scanner on, scanning opens a dialog whose text field takes the code.
        preferences().setBarcodeScanner(true);
        a.findViewById(R.id.actionButton_scan).performClick();
        Dialog scanner = ShadowDialog.getLatestDialog();
        EditText code = scanner.findViewById(R.id.edit_query);
        // A code matching no line opens no product dialog and leaves the scanner dialog open for
        // another try.
        code.setText("6291000000099");
        assertNull(tagDialog(a));
        assertTrue(scanner.isShowing());
        // P200's code closes the scanner and opens P200's product dialog with its 24 units.
        code.setText("6291000000028");
        View d = tagDialog(a);
        assertEquals("P200", text(d, R.id.textView_model_no));
        assertEquals("24", text(d, R.id.textView_qty));
        assertFalse(scanner.isShowing());
    }

    @Test
    public void searchTickAllViewAllAndReturnFromCart() {
        DetailActivity a = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
        View root = a.getWindow().getDecorView();
        SearchView search = a.findViewById(R.id.search_bar_check_list);
        // The lower-case query still matches P200, and the product count follows the filtered
        // list.
        search.setQuery("p2", false);
        assertEquals(1, checkList(a).getAdapter().getItemCount());
        assertEquals("01", text(root, R.id.textView_totsl_Products));
        search.setQuery("", false);
        assertEquals(2, checkList(a).getAdapter().getItemCount());

        // Check-all ticks both lines, so the move empties the list, the badge shows 2 lines and
        // the item total drops to 00.
        a.findViewById(R.id.checkbox_checkAll).performClick();
        a.findViewById(R.id.button_checkAll).performClick();
        assertEquals(0, checkList(a).getAdapter().getItemCount());
        assertEquals("2", text(root, R.id.textView_count));
        assertEquals("00", text(root, R.id.textView_Total_items));

        // The cart gives every line back, then its back button returns result 112 to checkout.
        a.findViewById(R.id.button_procced).performClick();
        Intent cartIntent = shadowOf(a).getNextStartedActivity();
        DetailActivity cart = Robolectric.buildActivity(DetailActivity.class, cartIntent).setup().get();
        cart.findViewById(R.id.checkbox_checkAll).performClick();
        cart.findViewById(R.id.button_Remove).performClick();
        cart.findViewById(R.id.backButton).performClick();
        assertEquals(CartFragment.CART_FRAGMENT, shadowOf(cart).getResultCode());
        assertTrue(cart.isFinishing());
        // Robolectric does not pass results between activities built separately, so the cart's
        // result is handed to checkout by hand. Checkout then reloads both lines, hides the badge
        // and clears check-all.
        shadowOf(a).receiveResult(cartIntent, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        assertEquals(2, checkList(a).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView_count).getVisibility());
        assertFalse(((CheckBox) a.findViewById(R.id.checkbox_checkAll)).isChecked());

        // View all opens the invoice details page, tagged with the checkout fragment code and
        // carrying this invoice.
        a.findViewById(R.id.textView_viewAll).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_DETAILS, all.getSerializableExtra("page"));
        assertEquals(CheckoutFragment.CHECKOUT_FRAGMENT, all.getIntExtra("fragmentCode", -1));
        assertEquals("D1001", ((InvoiceDaoModel) all.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());
    }
}
