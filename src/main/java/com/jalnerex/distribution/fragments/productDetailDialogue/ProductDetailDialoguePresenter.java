/*
 * Saves an edited invoice line's cart and checkout quantities through TempInvoiceDetailDao, then
 * tells the dialog to close. The write runs on the calling thread, and onAddedToCart is called
 * only after updateQtyAndCartFromDetail returns.
 */
package com.jalnerex.distribution.fragments.productDetailDialogue;

import android.content.Context;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

public class ProductDetailDialoguePresenter extends BasePresenter<ProductDetailDialogueView> {

    public ProductDetailDialoguePresenter(ProductDetailDialogueView view) {
        super.attachView(view);
    }

    public void addToCart(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel){
        TempInvoiceDetailDao tempInvoiceDetailDao = new TempInvoiceDetailDao();
        tempInvoiceDetailDao.updateQtyAndCartFromDetail(context,invoiceDetailDaoModel);
        view.onAddedToCart();
    }
}
