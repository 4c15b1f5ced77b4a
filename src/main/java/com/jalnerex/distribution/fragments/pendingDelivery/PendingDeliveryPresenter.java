/*
 * Reads the pending lines of a delivery from DeliveredProductDao and passes them to the view,
 * either whole or filtered by a search term. Both methods query the DAO again on every call and
 * report synchronously through setpendingList.
 */
package com.jalnerex.distribution.fragments.pendingDelivery;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class PendingDeliveryPresenter extends BasePresenter<PendingDeliveryView> {

     PendingDeliveryPresenter(PendingDeliveryView view) {
        super.attachView(view);
    }

    public void getPendingList(Context context,String deliveryNo){
        DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
        ArrayList<InvoiceDetailDaoModel> arrayList = deliveredProductDao.pendingDeliveryView(context,deliveryNo);
        view.setpendingList(arrayList);
    }

    public void searchitem(Context context,String search,String deliveryNo) {
        ArrayList<InvoiceDetailDaoModel> arrayList = new ArrayList<>();
        DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
        ArrayList<InvoiceDetailDaoModel> pendingList = deliveredProductDao.pendingDeliveryView(context,deliveryNo);
        // TextUtils.isEmpty is true for both null and "", so either one returns the full
        // unfiltered list.
        if (!TextUtils.isEmpty(search)) {
            for (InvoiceDetailDaoModel invoiceDetailDaoModel : pendingList) {
                // This is a case-insensitive substring match on the product number only. For
                // example, "ab" matches "XAB-12", but text that appears only in the model does not
                // match.
                if (invoiceDetailDaoModel.getProductNo().toLowerCase().contains(search.toLowerCase())
                ) {
                    arrayList.add(invoiceDetailDaoModel);
                }
            }
        } else {
            // The DAO's list is handed over as is. The empty arrayList built above is discarded in
            // this branch.
            arrayList = pendingList;
        }
        view.setpendingList(arrayList);
    }
}
