/*
 * Robolectric test of the stock page against a local logistics server with driver 1's data
 * downloaded. It checks each product's total, pending and delivered figures after part of invoice
 * D1001 is delivered, narrows the list with a search, and leaves through the back button.
 */
package com.jalnerex.distribution.fragments.stock;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertTrue;

/** Each product's quantity over the driver's invoices, pending and delivered; search. */
@RunWith(RobolectricTestRunner.class)
public class StockFragmentTest {

    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the download, which fetches driver 1's invoices from it.
        server = startServer();
        downloadAsDriver1();
    }

    @After
    public void tearDown() {
        // Pairs with setUp, which starts a new server for every test.
        server.stop();
    }

    @Test
    public void showsEachProductsQuantityPendingAndDeliveredAndSearches() {
        deliver("D1001", 8, 24);
        DetailActivity page = openPage(DetailActivity.Pages.STOCK);
        View stock = shown(page, StockFragment.class).getView();
        RecyclerView list = stock.findViewById(R.id.recyclerView_StockList);
        // Before any search, the list holds one row per product, four in all.
        assertEquals(4, list.getAdapter().getItemCount());
        View rice = item(list, 0);
        assertEquals("P100", text(rice, R.id.textView_productModel));
        assertEquals("Basmati Rice 5kg", text(rice, R.id.textView_productNumber));
        // The total is the sum of the two figures below: 6 pending plus 8 delivered gives 14.
        assertEquals("14", text(rice, R.id.textView_Quantity));
        assertEquals("6", text(rice, R.id.textView_pending_Quantity));
        assertEquals("8", text(rice, R.id.textView_delivery_Quantity));
        // Index 2 is the third row. Nothing of P300 has been delivered, so its whole quantity
        // shows as pending.
        View sugar = item(list, 2);
        assertEquals("P300", text(sugar, R.id.textView_productModel));
        assertEquals("12", text(sugar, R.id.textView_pending_Quantity));
        assertEquals("0", text(sugar, R.id.textView_delivery_Quantity));

        ((SearchView) stock.findViewById(R.id.search_bar_stockList)).setQuery("p2", false);
        // The search filters the same adapter in place, so the list object fetched above now holds
        // just the one matching row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0", text(item(list, 0), R.id.textView_pending_Quantity));
        stock.findViewById(R.id.backButton).performClick();
        // The back button finishes the host activity, not only the fragment.
        assertTrue(page.isFinishing());
    }
}
