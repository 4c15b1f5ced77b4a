/*
 * Callbacks CartPresenter uses to push cart rows, the cart count and the end of check-all to its
 * view.
 */
package com.jalnerex.distribution.fragments.cart;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface CartView {

   void updateList(ArrayList<InvoiceDetailDaoModel> detailDaoModelArrayList);

   void updateCount(int count);

   void oncheckAll();
}
