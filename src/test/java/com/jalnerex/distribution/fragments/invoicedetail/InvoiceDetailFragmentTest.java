/*
 * Opens a downloaded shop's first invoice before check-in and checks the detail page's header,
 * product lines, totals and product search. Cancelling the check-in prompt first is what makes a
 * tap on the invoice row open this detail page instead of checkout.
 */
package com.jalnerex.distribution.fragments.invoicedetail;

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

/** Invoice detail, opened from an invoice row before check-in. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailFragmentTest {
    private LogisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headerLinesTotalsAndSearchByProduct() {
        onTheRoad(downloadAsDriver1());
        DetailActivity shop = openShop("C001").get();
        dialog().findViewById(R.id.bottom_cancel).performClick();
        invoice(shop, 0).performClick();
        // The page that the row tap started is built here.
        DetailActivity detail = startNext(shop);

        // Each header value pairs with the view ID at the same index below; both VAT fields show
        // N/A.
        String[] header = {"Al Noor Grocery", "Deira", "INV5001", "2024-05-14", "C001", "LPO-771", "Nabil", "DO Delivery", "CREDIT SALES", "N/A", "N/A"};
        int[] ids = {R.id.textView_customer_name, R.id.textView_shop_location, R.id.textView_invoiceNumber, R.id.textView_invoic_date,
                R.id.textView_customerCode, R.id.textView_lpo, R.id.textView_exicutive_name, R.id.textView_delivery_type,
                R.id.textView_Sales_type, R.id.textView_vat, R.id.textView_VAT_Register_No};
        for (int i = 0; i < ids.length; i++) assertEquals(header[i], text(detail, ids[i]));

        RecyclerView lines = detail.findViewById(R.id.recyclerView_ProductList);
        assertEquals("2", text(detail, R.id.textView_totsl_Products));
        View rice = child(lines, 0);
        assertEquals("P100", text(rice, R.id.textView_productModel));
        assertEquals("Basmati Rice 5kg", text(rice, R.id.textView_productNumber));
        assertEquals("10", text(rice, R.id.textView_Quantity));
        // Rice line: 425.00 less the 5.00 discount is 420.00, and 420.00 plus 5% is 441.00. The
        // invoice's 31.50 VAT is likewise 5% of 630.00 ex VAT, which gives 661.50, so the second
        // line is 210.00 ex VAT with no discount.
        assertEquals("425.00", text(rice, R.id.textView_Price));
        assertEquals("5.00", text(rice, R.id.textView_Dicount));
        assertEquals("441.00", text(rice, R.id.textView_Total_with_vat));
        String[] totals = {"5.00", "630.00", "661.50", "31.50"};
        int[] totalIds = {R.id.textView_Total_discount, R.id.textView_total_amount_ex_vat, R.id.textView_Total_with_Vat, R.id.textView_total_VAT_amount};
        for (int i = 0; i < totals.length; i++) assertEquals(totals[i], text(detail, totalIds[i]));

        ((SearchView) detail.findViewById(R.id.search_bar_item)).setQuery("p2", false);
        // The lower-case query "p2" matches model P200 but not P100, so the filter ignores case.
        assertEquals("1", text(detail, R.id.textView_totsl_Products));
        assertEquals("P200", text(child(lines, 0), R.id.textView_productModel));
        // the totals stay those of the whole invoice
        for (int i = 0; i < totals.length; i++) assertEquals(totals[i], text(detail, totalIds[i]));

        detail.findViewById(R.id.backButton).performClick();
        // The back button finishes the detail page.
        assertTrue(detail.isFinishing());
    }
}
