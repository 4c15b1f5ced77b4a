/*
 * Contract through which the presenter hands the fragment its loaded invoice list.
 */
package com.jalnerex.distribution.fragments.cashbook;

import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

public interface CashBookView {
    void setDeliverList(ArrayList<InvoiceDaoModel> deliverList);
}
