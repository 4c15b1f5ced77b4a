/*
 * Does the invoice screen's data work: it reads a shop's invoices from the local database, writes
 * check-in and check-out timestamps and payment changes through the DAOs, and sends the dispatch
 * status to the server. Results go back through the attached InvoiceVIew. The local methods call
 * their view callback before returning, while updateDispatched answers later through a
 * NetworkCallback registered with addSubscribe.
 */
package com.jalnerex.distribution.fragments.invoicelist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.SearchDeliveryResponse;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InvoicePresenter extends BasePresenter<InvoiceVIew> {

    InvoicePresenter(InvoiceVIew view) {
        // Attaching here makes the view available to every method below as soon as the presenter
        // exists.
        super.attachView(view);
    }

    public void getDeliveryListData(Context context, String customerId) {
        // Either branch reads the local database, so the list loads the same way online or
        // offline.
        if (isNetworkConnected(context)) getDataFromLocalDataBase(context, customerId);
        else getDataFromLocalDataBase(context, customerId);

    }

    private void getDataFromLocalDataBase(Context context) {
        InvoiceDao invoiceDao = new InvoiceDao();
        view.setDeliverList(invoiceDao.getInvoiceList(context, "0"));

    }

    private void getDataFromLocalDataBase(Context context, String customerId) {
        InvoiceDao invoiceDao = new InvoiceDao();
        // The shop's invoices are read with "0" and the customer id and handed straight to
        // setDeliverList.
        view.setDeliverList(invoiceDao.getInvoiceList(context, "0", customerId));
    }

    public void updateCollectedCash(Context context, InvoiceDaoModel invoiceDaoModel) {
        InvoiceDao invoiceDao = new InvoiceDao();
        // The invoice's amount is written first, then a cash collection row with the same amount
        // and delivery number is added, marked as not yet synced.
        invoiceDao.updateAmount(context, invoiceDaoModel);

        CollectionDetailDaoModel collectionDetailDaoModel = new CollectionDetailDaoModel();
        collectionDetailDaoModel.setAmount(invoiceDaoModel.getCollectedAmount());
        collectionDetailDaoModel.setCollectionMode("cash");
        collectionDetailDaoModel.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
        collectionDetailDaoModel.setSync(false);
        CollectionDetailDao collectionDetailDao = new CollectionDetailDao();
        collectionDetailDao.insertData(context, collectionDetailDaoModel);
    }

    public void updateInvoice(Context context, InvoiceDaoModel invoiceDaoModel) {
        InvoiceDao invoiceDao = new InvoiceDao();
        invoiceDao.updateInvoicePayemntStatus(context, invoiceDaoModel);
    }

    public int getTripStatus(Context context) {
        String tripstatus = ObjectFactory.getInstance(context).getAppPreferenceManager().getTripstatus();
        // An empty preference counts as 0, for example "" gives 0 and "2" gives 2; text that is
        // not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(TextUtils.isEmpty(tripstatus) ? "0" : tripstatus);
    }

    public void updateCheckinTime(Context context, String customerId) {
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        // The time is stored as milliseconds since the epoch in text form, in the
        // delivery_chechintime column of the shop row.
        deliveryShopDao.updateCheckTIme(context, customerId, "delivery_chechintime", String.valueOf(date.getTime()));
        view.OnCheckinTimeUpdated();

    }

    public void updateCheckOutTime(Context context, String customerId) {
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        // Same as check-in but in the delivery_chechouttime column; the view callback then leaves
        // the screen.
        deliveryShopDao.updateCheckTIme(context, customerId, "delivery_chechouttime", String.valueOf(date.getTime()));
        view.OnCheckOutTimeUpdated();
    }

    public void updateCustomerDeliveryStatus(Context context, InvoiceDaoModel invoiceDaoModel) {
        InvoiceDao invoiceDao = new InvoiceDao();
        // Sets invoiced_customer_delivery_status to "1" on the local invoice row.
        invoiceDao.updateInvoiceCustomerDeliveryStatus(context, invoiceDaoModel, "invoiced_customer_delivery_status", "1");
    }

    public void updateDispatched(Context context, InvoiceDaoModel invoiceDaoModel) {
        if (isNetworkConnected(context)) {
            view.onShowApiLoadet();
            Map<String, String> param = new HashMap<>();
            param.put("invoice_no", invoiceDaoModel.getInvoiceNo());
            param.put("status", "1");
            // Posts the invoice number with status "1"; the local row changes only after the
            // server confirms.
            addSubscribe(apiStores.postUpdateCustomerInvoiceStatusToDispatched(param), new NetworkCallback<SearchDeliveryResponse>() {
                @Override
                public void onSuccess(SearchDeliveryResponse model) {
                    view.onHideApiLoaader();
                    // On a true status the in-memory invoice is marked dispatched and passed on
                    // for the local write; otherwise the server's message is shown.
                    if (model.isStatus()) {
                        invoiceDaoModel.setCustomer_delivery_status("1");
                        view.onDispatched(invoiceDaoModel);
                        Toast.makeText(context, "Status updated to Dispatched", Toast.LENGTH_SHORT).show();
                    } else {
                        view.onError(model.getMessage());
                    }

                }

                @Override
                public void onFailure(String msg) {
                    view.onHideApiLoaader();
                    view.onError(msg);

                }

                @Override
                public void onFinish() {

                }
            });

        } else {
            view.onError("Please connect to internet");
        }
    }
}
