package com.jalnerex.distribution.fragments.checkout;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.AppTestSupport;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import logisticsserver.LogisticsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: checkout of a delivery's lines into the cart. The helpers are shared with J11, J12 and J21. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentTest {

    private LogisticsServer server;

    public static AppPreferenceManager prefs() {
        return ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getAppPreferenceManager();
    }

    /** Logs driver1 in as LoginPresenter does and runs the download dialog into the tables. */
    public static void downloadAsDriver1() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferenceManager p = prefs();
        p.setLoginStatus(true);
        p.setUserId("DRV001");
        p.setDecimalPoint(2);
        p.setAutoSync(true);
        p.setCamera(true);
        p.setBarcodeScanner(false);
        DetailActivity host = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("page", DetailActivity.Pages.SETTINGS)).setup().get();
        DownLoadDialogueFragment download = new DownLoadDialogueFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentCode", 12560);
        download.setArguments(args);
        download.show(host.getSupportFragmentManager(), "download");
        AppTestSupport.waitFor(host::isFinishing);
        shadowOf(host).getNextStartedActivity(); // MainActivity
    }

    /** Opens a DetailActivity page for the downloaded invoice, as the invoice list does. */
    public static DetailActivity open(DetailActivity.Pages page, String deliveryNo) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DetailActivity.class).putExtra("page", page)
                .putExtra("invoiceDaoModel", new InvoiceDao().getDetailsByInvoiceNumber(app, deliveryNo));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Starts the DetailActivity that the given activity started last. */
    public static DetailActivity next(Activity from) {
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static RecyclerView rows(Activity a) {
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.recyclerView_checkList);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The product dialog's view, or null when it is closed. */
    public static View dialog(FragmentActivity a) {
        ShadowLooper.idleMainLooper();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("fragment_name");
        return f == null ? null : f.getView();
    }

    public static void setQtyAndPress(View dialog, String qty) {
        ((EditText) dialog.findViewById(R.id.textView_qty)).setText(qty);
        dialog.findViewById(R.id.bottom_addToCart).performClick();
    }

    public static InvoiceDetailDaoModel line(String productNo, String deliveryNo) {
        return new TempInvoiceDetailDao().getInvoiceDetailsByProductIdAndInvoiceNo(RuntimeEnvironment.getApplication(), productNo, deliveryNo, -1);
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ticksALineIntoTheCartAndOpensTheCart() {
        long start = System.currentTimeMillis();
        DetailActivity a = open(DetailActivity.Pages.CHECKOUT, "D1001");
        View root = a.getWindow().getDecorView();
        RecyclerView list = rows(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("02", text(root, R.id.textView_totsl_Products));
        assertEquals("34", text(root, R.id.textView_Total_items));
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(a, "D1001");
        assertTrue(Long.parseLong(invoice.getCheckInTime()) >= start);

        a.findViewById(R.id.button_procced).performClick();
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.checkbox_itemSelected).performClick();
        a.findViewById(R.id.button_checkAll).performClick();
        list = rows(a);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P200", text(list.getChildAt(0), R.id.textView_dicription));
        assertEquals("24", text(root, R.id.textView_Total_items));
        TextView badge = a.findViewById(R.id.textView_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(10, line("P100", "D1001").getCartQty());
        assertEquals(0, line("P100", "D1001").getCheckOutQty());

        a.findViewById(R.id.buttom_constraintlayout).performClick();
        ShadowActivity.IntentForResult cart = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(112, cart.requestCode);
        assertEquals(DetailActivity.Pages.CART, cart.intent.getSerializableExtra("page"));
        DetailActivity cartPage = Robolectric.buildActivity(DetailActivity.class, cart.intent).setup().get();
        RecyclerView cartRows = rows(cartPage);
        assertEquals(1, cartRows.getAdapter().getItemCount());
        assertEquals("10", text(cartRows.getChildAt(0), R.id.textView_qty));
    }

    @Test
    public void productDialogMovesOnlyAnAvailableQuantity() {
        DetailActivity a = open(DetailActivity.Pages.CHECKOUT, "D1001");
        rows(a).getChildAt(0).performClick();
        View d = dialog(a);
        assertEquals("Add to cart", text(d, R.id.textView));
        assertEquals("P100", text(d, R.id.textView_model_no));
        assertEquals("10", text(d, R.id.textView_qty));
        setQtyAndPress(d, "");
        assertEquals("Add Quantity", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "0");
        assertEquals("Add Quantity", ShadowToast.getTextOfLatestToast());
        setQtyAndPress(d, "11");
        assertEquals("out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals(0, line("P100", "D1001").getCartQty());

        setQtyAndPress(d, "4");
        assertNull(dialog(a));
        assertEquals(4, line("P100", "D1001").getCartQty());
        assertEquals(6, line("P100", "D1001").getCheckOutQty());
        assertEquals("6", text(rows(a).getChildAt(0), R.id.textView_qty));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.textView_count));
    }

    @Test
    public void scannerTextFindsAProductByBarCodeAndAScanTypeIsNeeded() {
        prefs().setCamera(false);
        DetailActivity a = open(DetailActivity.Pages.CHECKOUT, "D1001");
        a.findViewById(R.id.actionButton_scan).performClick();
        assertEquals("Please select scan type in settings ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        prefs().setBarcodeScanner(true);
        a.findViewById(R.id.actionButton_scan).performClick();
        Dialog scanner = ShadowDialog.getLatestDialog();
        EditText code = scanner.findViewById(R.id.edit_query);
        code.setText("6291000000099");
        assertNull(dialog(a));
        assertTrue(scanner.isShowing());
        code.setText("6291000000028");
        View d = dialog(a);
        assertEquals("P200", text(d, R.id.textView_model_no));
        assertEquals("24", text(d, R.id.textView_qty));
        assertFalse(scanner.isShowing());
    }

    @Test
    public void searchTickAllViewAllAndReturnFromCart() {
        DetailActivity a = open(DetailActivity.Pages.CHECKOUT, "D1001");
        View root = a.getWindow().getDecorView();
        SearchView search = a.findViewById(R.id.search_bar_check_list);
        search.setQuery("p2", false);
        assertEquals(1, rows(a).getAdapter().getItemCount());
        assertEquals("01", text(root, R.id.textView_totsl_Products));
        search.setQuery("", false);
        assertEquals(2, rows(a).getAdapter().getItemCount());

        a.findViewById(R.id.checkbox_checkAll).performClick();
        a.findViewById(R.id.button_checkAll).performClick();
        assertEquals(0, rows(a).getAdapter().getItemCount());
        assertEquals("2", text(root, R.id.textView_count));
        assertEquals("00", text(root, R.id.textView_Total_items));

        // The cart gives every line back, then its back button returns result 112 to checkout.
        a.findViewById(R.id.button_procced).performClick();
        Intent cartIntent = shadowOf(a).getNextStartedActivity();
        DetailActivity cart = Robolectric.buildActivity(DetailActivity.class, cartIntent).setup().get();
        cart.findViewById(R.id.checkbox_checkAll).performClick();
        cart.findViewById(R.id.button_Remove).performClick();
        cart.findViewById(R.id.backButton).performClick();
        assertEquals(112, shadowOf(cart).getResultCode());
        assertTrue(cart.isFinishing());
        shadowOf(a).receiveResult(cartIntent, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        assertEquals(2, rows(a).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.textView_count).getVisibility());
        assertFalse(((CheckBox) a.findViewById(R.id.checkbox_checkAll)).isChecked());

        a.findViewById(R.id.textView_viewAll).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.INVOICE_DETAILS, all.getSerializableExtra("page"));
        assertEquals(CheckoutFragment.CHECKOUT_FRAGMENT, all.getIntExtra("fragmentCode", -1));
        assertEquals("D1001", ((InvoiceDaoModel) all.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());
    }
}
