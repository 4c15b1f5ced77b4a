/*
 * Reads and updates the cart rows of one delivery in the local TempInvoiceDetailDao store and
 * pushes results to the attached CartView. getCartList is the shared loader and also reports the
 * count, so most methods refresh the view's count whenever they load. Each operation creates its
 * own DAO instance and works on freshly loaded rows rather than the fragment's displayed list.
 */
package com.jalnerex.distribution.fragments.cart;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class CartPresenter extends BasePresenter<CartView> {

    /**
     * Attaches the view at construction, so view callbacks work from the first call.
     */
    CartPresenter(CartView cartView) {
        super.attachView(cartView);

    }

    /**
     * Passes the fixed flag 1 to the DAO count query, the same flag the cart list query uses.
     */
    private int getCount(Context context, String invoiceNo) {
        TempInvoiceDetailDao localDataBaseInvoiceDetailDao = new TempInvoiceDetailDao();
        return localDataBaseInvoiceDetailDao.getCount(context, 1, invoiceNo);
    }

    public ArrayList<InvoiceDetailDaoModel> getCartList(Context context, String InvoiceNo) {
        TempInvoiceDetailDao localdb = new TempInvoiceDetailDao();

        view.updateCount(getCount(context, InvoiceNo));
        return localdb.getCartInvoiceProductDetailsByInvoiceNo(context, InvoiceNo, 1);
    }

    public void updateCheck(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel) {
        TempInvoiceDetailDao localdb = new TempInvoiceDetailDao();
        localdb.updateCheck(context, invoiceDetailDaoModel);
    }

    /**
     * Sets the given flag on every cart row and persists each one before asking the view to
     * reload; an empty cart still triggers the reload.
     */
    public void checkAllItems(Context context, String invoiceNo, int flag) {
        ArrayList<InvoiceDetailDaoModel> localDaoModels = getCartList(context, invoiceNo);
        for (int i = 0; i < localDaoModels.size(); i++) {
            localDaoModels.get(i).setIsCartSelected(flag);
            updateCheck(context, localDaoModels.get(i));
        }
        view.oncheckAll();
    }

    public void removeFormtocart(Context context, String invoiceNo) {
        TempInvoiceDetailDao localdb = new TempInvoiceDetailDao();
        ArrayList<InvoiceDetailDaoModel> localDaoModels = getCartList(context, invoiceNo);
        for (int i = 0; i < localDaoModels.size(); i++) {
            // Unselected rows stay untouched. A selected row returns its whole cart quantity to
            // checkout; for example checkout 3 and cart 2 become checkout 5 and cart 0.
            if (localDaoModels.get(i).getIsCartSelected() == TempInvoiceDetailDao.SELECTED) {
                // move the cart quantity back to checkout
                int newCheckOutQty = localDaoModels.get(i).getCheckOutQty() + localDaoModels.get(i).getCartQty();
                localDaoModels.get(i).setCheckOutQty(newCheckOutQty);
                localDaoModels.get(i).setCartQty(0);
                localDaoModels.get(i).setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                localDaoModels.get(i).setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                localdb.addTOCart(context, localDaoModels.get(i));
            }
        }
        // The list is reloaded from the database after all writes, so the view shows what was
        // stored rather than the edited objects.
        ArrayList<InvoiceDetailDaoModel> detailDaoModels = getCartList(context, invoiceNo);
        view.updateList(detailDaoModels);
        view.updateCount(getCount(context, invoiceNo));


    }

    public void searchitem(String newText, Context context, String invoiceNo) {
        ArrayList<InvoiceDetailDaoModel> filteredModelList = new ArrayList<>();
        // An empty query shows the full cart. Otherwise a row matches when the query is a
        // case-insensitive substring of its product number; for example "ab" matches "XAB12".
        if (TextUtils.isEmpty(newText)) {
            filteredModelList = getCartList(context, invoiceNo);
        } else {
            for (InvoiceDetailDaoModel model : getCartList(context, invoiceNo)) {
                if (model.getProductNo().toLowerCase().contains(newText.toLowerCase())) {
                    filteredModelList.add(model);
                }
            }

        }
        view.updateList(filteredModelList);

    }

    /**
     * Same result as getCartList followed by updateList, with the count reported twice.
     */
    public void getDataFromLocalDataBase(Context context, String invoiceNo) {
        view.updateCount(getCount(context, invoiceNo));
        ArrayList<InvoiceDetailDaoModel> detailDaoModels = getCartList(context, invoiceNo);
        view.updateList(detailDaoModels);
    }

    /**
     * Looks up one row by product and delivery number with the fixed flag 1; the fragment shows a
     * toast when this returns null.
     */
    public InvoiceDetailDaoModel getScanedProductDetails(Context context, String productNo, String invoiceNo) {
        TempInvoiceDetailDao localDataBaseInvoiceDetailDao = new TempInvoiceDetailDao();
        return localDataBaseInvoiceDetailDao.getInvoiceDetailsByProductIdAndInvoiceNo(context, productNo, invoiceNo, 1);

    }
}
