/*
 * Checks the cash book screen against invoices seeded through deliver and collect. Only cash
 * collections are summed, per invoice and overall, and cheque payments are left out. Undelivered
 * invoices with cash still appear, marked Pending, and a tapped row opens the history detail for
 * its invoice. Each test starts the test server and downloads driver 1's data first, then stops
 * the server afterwards.
 */
package com.jalnerex.distribution.fragments.cashbook;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cash collected per invoice with the rounded total; a row opens the history detail. */
@RunWith(RobolectricTestRunner.class)
public class CashBookFragmentTest {

    /**
     * Started fresh for each test and stopped in tearDown, so no server outlives its test.
     */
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
    public void listsCashPerInvoiceWithTheRoundedTotalAndOpensTheHistoryDetail() {
        deliver("D1001", 10, 24);
        deliver("D1002", 12);
        // Cash on D1001 is 30.125. On D1002 it is 12.5 + 7.25 = 19.75, and the 40 cheque is not
        // counted. The sum, 49.875, is shown rounded to 49.88.
        collect("D1001", "cash", "30.125", null);
        collect("D1002", "cash", "12.5", null);
        collect("D1002", "cash", "7.25", null);
        collect("D1002", "cheque", "40", "CHQ-9");
        // The cash book is reached from the main screen's bottom navigation rather than by
        // starting its page directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.cashbook);
        View book = shown(main, CashBookFragment.class).getView();
        assertEquals("49.88", text(book, R.id.collectedAmount));
        RecyclerView list = book.findViewById(R.id.recyclerViewInvoiceList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is D1002, shown as INV5002: one line, delivered, with its two cash sums added to
        // 19.75.
        View row = item(list, 1);
        assertEquals("INV5002", text(row, R.id.textView_invoiceNumber));
        assertEquals("CASH ON DELIVERY", text(row, R.id.textView_payementMode));
        assertEquals("19.75", text(row, R.id.textView_collected_amount));
        assertEquals("01", text(row, R.id.textView_total_items));
        assertEquals("Completed", text(row, R.id.textView_delivery_status));

        // A tap starts HistoryDetailActivity with the history invoice page, the cash book's
        // fragment code and the row's invoice model as extras.
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailActivity.Pages.HISTORY_INVOICE_DETAILS, next.getSerializableExtra("page"));
        assertEquals(CashBookFragment.CASHBOOKFRAGMENT, next.getIntExtra("fragmentCode", 0));
        assertEquals("D1002", ((InvoiceDaoModel) next.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());
    }

    @Test
    public void countsOnlyCashShowsUndeliveredAsPendingAndReloadsOnResume() {
        deliver("D1001", 10, 24);
        // D1001 is delivered but paid only by cheque, so it is not listed. D1003 is not delivered
        // but has cash, so it is listed as Pending.
        collect("D1001", "cheque", "40", "CHQ-9");
        collect("D1003", "cash", "5", null);
        ActivityController<DetailActivity> page = startPage(pageIntent(DetailActivity.Pages.CASH_BOOK));
        View book = shown(page.get(), CashBookFragment.class).getView();
        RecyclerView list = book.findViewById(R.id.recyclerViewInvoiceList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("INV5003", text(item(list, 0), R.id.textView_invoiceNumber));
        assertEquals("Pending", text(item(list, 0), R.id.textView_delivery_status));
        assertEquals("5.00", text(book, R.id.collectedAmount));

        // Cash added after the page is shown appears once the fragment reloads on resume: 5 + 2.5
        // = 7.50.
        collect("D1003", "cash", "2.5", null);
        page.pause().resume();
        assertEquals("7.50", text(book, R.id.collectedAmount));
    }
}
