/*
 * Loads invoice records from InvoiceDao and filters them by customer name for HistoryView.
 */
package com.jalnerex.distribution.fragments.History;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

public class HistoryPresenter extends BasePresenter<HistoryView> {
    HistoryPresenter(HistoryView view) {
        super.attachView(view);
    }

    void getDataFromLocalDataBase(Context context){
        InvoiceDao invoiceDao = new InvoiceDao();
        view.setDeliverList(invoiceDao.getInvoiceList(context,"1"));
    }

    public void searchitem(Context context, String query) {
        ArrayList<InvoiceDaoModel> resultList = new ArrayList<>();
        InvoiceDao invoiceDao = new InvoiceDao();
        // The full list is reloaded from the DAO on every search rather than cached.
        ArrayList<InvoiceDaoModel> invoiceDaoModelList = invoiceDao.getInvoiceList(context, "1");

        // An empty or null query returns the whole list; otherwise matching is a case-insensitive
        // substring test, e.g. the query SIDE keeps customer Lakeside Mart because "lakeside mart"
        // contains "side".
        if (!TextUtils.isEmpty(query)) {
            for (InvoiceDaoModel spv : invoiceDaoModelList) {
                if (spv.getCustomerName().toLowerCase().contains(query.toLowerCase())) {
                    resultList.add(spv);
                }
            }
        } else {
            resultList = invoiceDaoModelList;

        }
        view.setDeliverList(resultList);
    }
}
