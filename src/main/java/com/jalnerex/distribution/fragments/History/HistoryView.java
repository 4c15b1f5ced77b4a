/*
 * Callback through which HistoryPresenter hands the fragment each list to show.
 */
package com.jalnerex.distribution.fragments.History;

import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

public interface HistoryView {

    void setDeliverList(ArrayList<InvoiceDaoModel> invoicelist);
}
