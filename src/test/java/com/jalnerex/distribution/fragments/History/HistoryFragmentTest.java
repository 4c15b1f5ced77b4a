/*
 * Tests the history page against a test server seeded by downloading as driver1. It lists invoices
 * that were both delivered and paid, filters them by customer name from the search bar, opens the
 * history detail for a tapped row and closes on its back button. The second test shows that an
 * invoice only delivered, or only paid, stays out.
 */
package com.jalnerex.distribution.fragments.History;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivered and paid invoices, search by customer; a row opens the history detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Each test starts from a fresh download so the local invoices match the server.
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsDeliveredPaidInvoicesSearchesByCustomerAndOpensTheDetail() {
        deliver("D1001", 8, 24);
        deliver("D1003", 6, 4);
        collect("D1003", "cheque", "140", "CHQ-5");
        downloadAsDriver1(); // uploads the deliveries, then reads them back from the server
        DetailActivity page = openPage(DetailActivity.Pages.HISTORY);
        View history = shown(page, HistoryFragment.class).getView();
        RecyclerView list = history.findViewById(R.id.recyclerViewInvoiceList);
        // Of the invoices touched here, D1001 and D1003 are the two rows listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals("Al Noor Grocery", text(first, R.id.textView_company_Name));
        assertEquals("2", text(first, R.id.textView_total_items));
        assertEquals("1 h 5 min", text(first, R.id.textViewtime));

        SearchView search = history.findViewById(R.id.search_bar_historyLIst);
        // An upper-case query still matches the mixed-case name, so the filter ignores case;
        // setQuery without submit filters at once.
        search.setQuery("CITY", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("City Mart", text(item(list, 0), R.id.textView_company_Name));
        item(list, 0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail learns it was opened from history through fragmentCode and gets the invoice
        // itself as a serializable extra.
        assertEquals(HistoryFragment.HISTORYFRAGMENT_CODE, next.getIntExtra("fragmentCode", 0));
        assertEquals("D1003", ((InvoiceDaoModel) next.getSerializableExtra("invoiceDaoModel")).getDeliveryNo());
        // Clearing the query brings back both rows.
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());

        history.findViewById(R.id.backButton).performClick();
        // The back button finishes the host page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavesOutUnpaidAndUndeliveredInvoices() {
        deliver("D1002", 12);
        collect("D1003", "cash", "50", null);
        // No download follows these changes, so the page reads only the local state.
        RecyclerView list = shown(openPage(DetailActivity.Pages.HISTORY), HistoryFragment.class).getView().findViewById(R.id.recyclerViewInvoiceList);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
