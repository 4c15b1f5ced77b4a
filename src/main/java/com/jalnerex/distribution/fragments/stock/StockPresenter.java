/*
 * Loads invoice detail items through InvoiceDetailDao and pushes them to the attached StockView,
 * either whole or filtered by product number. Both paths read the database again on every call and
 * deliver the result synchronously through setStockList.
 */
package com.jalnerex.distribution.fragments.stock;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class StockPresenter extends BasePresenter<StockView> {
    StockPresenter(StockView view) {
        // Attaches the view at construction, so view is set before getStockList or searchitem can
        // run.
        super.attachView(view);
    }

    public void getStockList(Context context) {
        view.setStockList(getstock(context));
    }

    private ArrayList<InvoiceDetailDaoModel> getstock(Context context) {

        return new InvoiceDetailDao().getAllInvoiceItems(context);
    }

    public void searchitem(Context context, String searchText) {
        ArrayList<InvoiceDetailDaoModel> tempInvoiceDetails = new ArrayList<>();
        ArrayList<InvoiceDetailDaoModel> invoiceDetails = getstock(context);

        // Null or empty text skips filtering and sends every item.
        if (!TextUtils.isEmpty(searchText)) {
            for (InvoiceDetailDaoModel invoiceModel : invoiceDetails) {
                // Case-insensitive substring match on the product number: searching "ab" keeps
                // "XAB-12" but drops "A-B".
                if (invoiceModel.getProductNo().toLowerCase().contains(searchText.toLowerCase()))
                    tempInvoiceDetails.add(invoiceModel);
            }
            invoiceDetails = tempInvoiceDetails;
        }
        view.setStockList(invoiceDetails);
    }
}
