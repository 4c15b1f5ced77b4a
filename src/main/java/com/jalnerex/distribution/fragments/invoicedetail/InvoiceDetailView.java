/*
 * Callbacks the invoice detail presenter uses to update its screen: a loader, error reporting, and
 * the list of invoice lines to show.
 */
package com.jalnerex.distribution.fragments.invoicedetail;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface InvoiceDetailView {

    void onShowApiLoadet();

    void onError(String msg);

    void onHideApiLoaader();

    void setDeliverList(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModelArrayList);


}
