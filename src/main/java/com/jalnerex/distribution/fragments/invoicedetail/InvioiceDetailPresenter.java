/*
 * Loads invoice lines for a delivery number from the local database and pushes them to the
 * attached InvoiceDetailView, either in full or filtered by a search query. Each call queries the
 * database again through a fresh InvoiceDetailDao, and nothing is cached between calls.
 */
package com.jalnerex.distribution.fragments.invoicedetail;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.fragments.checkout.CheckoutFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class InvioiceDetailPresenter extends BasePresenter<InvoiceDetailView> {


    InvioiceDetailPresenter(InvoiceDetailView view) {
        // The view is attached at construction, so presenter calls can reach it as soon as the
        // presenter exists.
        super.attachView(view);
    }

    public void getInvoiceDetailData(Context context, String deliveryNo, int fragmentCode) {
        getDataFromLocalDataBase(context, deliveryNo, fragmentCode);
    }

    private void getDataFromLocalDataBase(Context context, String deliveryNo, int fragmentCode) {

        // Only fragment code CHECKOUT_FRAGMENT loads lines. Any other code leaves the list unset.
        if (fragmentCode == CheckoutFragment.CHECKOUT_FRAGMENT) {
            view.setDeliverList(getInvoiceDetails(context, deliveryNo));
        }

    }

    private ArrayList<InvoiceDetailDaoModel> getInvoiceDetails(Context context, String deliveryNo) {
        InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
        return invoiceDetailDao.getAllInvoiceDetails(context, deliveryNo);
    }

    /**
     * Matching is a case-insensitive substring test on the product number, and each row's product
     * number must be non-null. A null or empty query returns the whole list, and unlike the
     * initial load this path ignores the fragment code. For example, the query "ab" keeps "XAB-12"
     * but drops "X-A-B".
     */
    public void searchitem(Context context, String query, String deliveryNo) {

        ArrayList<InvoiceDetailDaoModel> invoiceDetailsTemp = new ArrayList<>();
        ArrayList<InvoiceDetailDaoModel> invoiceDetails = getInvoiceDetails(context, deliveryNo);
        if (!TextUtils.isEmpty(query)) {

            for (InvoiceDetailDaoModel data : invoiceDetails) {

                String name = data.getProductNo();
                if (name.toLowerCase().contains(query.toLowerCase())) {
                    invoiceDetailsTemp.add(data);
                }
            }

        } else {
            invoiceDetailsTemp = invoiceDetails;
        }

        view.setDeliverList(invoiceDetailsTemp);

    }
}
