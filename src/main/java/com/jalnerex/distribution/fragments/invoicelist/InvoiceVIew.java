package com.jalnerex.distribution.fragments.invoicelist;

import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

/**
 * Callbacks through which InvoicePresenter drives the invoice screen: loader visibility, errors,
 * the loaded invoice list, and check-in, check-out and dispatch results.
 */
public interface InvoiceVIew {
    void onShowApiLoadet();

    void onHideApiLoaader();

    void onError(String msg);

    void setDeliverList(ArrayList<InvoiceDaoModel> deliverList);

    void OnCheckinTimeUpdated();

    void OnCheckOutTimeUpdated();

    void onDispatched(InvoiceDaoModel invoiceDaoModel);
}
