/*
 * Callbacks CheckoutPresenter uses to push counts, rows, loader state, errors and check-all
 * reloads to the screen.
 */
package com.jalnerex.distribution.fragments.checkout;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface CheckoutView {

    void updateCount(int count);

    void updateList(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels);

    void onShowApiLoadet();

    void onHideApiLoaader();

    void onError(String error);

    void oncheckAll();


}
