/*
 * Does the checkout screen's data work against the temp invoice detail table and reports results
 * through CheckoutView. insertDataToTempTable rebuilds that table from the invoice detail table
 * and must run before any read. Most reads go through getInvoiceDetails, which pushes the count to
 * updateCount before returning rows, so callers that pass the result to updateList refresh both
 * badge and list. addtocart, updateCheck and checkAllItems write to the table and then reload the
 * view.
 */
package com.jalnerex.distribution.fragments.checkout;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class CheckoutPresenter extends BasePresenter<CheckoutView> {

    CheckoutPresenter(CheckoutView checkoutView) {
        // Attaching in the constructor means view is set before the fragment makes any call.
        super.attachView(checkoutView);
    }


    /**
     * Besides returning the rows, pushes the current count to the view on every call.
     */
    public ArrayList<InvoiceDetailDaoModel> getInvoiceDetails(Context context, String invoiceNo) {

        TempInvoiceDetailDao invoiceDetailDao = new TempInvoiceDetailDao();

        view.updateCount(getCount(context, invoiceNo));

        return invoiceDetailDao.getInvoiceProductDetailsByInvoiceNo(context, invoiceNo, -1);

    }

    public void insertDataToTempTable(Context context, String invoiceNo) {

        ArrayList<InvoiceDetailDaoModel> detailDaoModels = new InvoiceDetailDao().getAllInvoiceDetails(context, invoiceNo);

        TempInvoiceDetailDao invoiceDetailDao = new TempInvoiceDetailDao();
        // Deleting comes before inserting, so the freshly copied rows are the ones left for the
        // quantity update.
        invoiceDetailDao.deleteData(context);

        invoiceDetailDao.insertData(context, detailDaoModels);

        invoiceDetailDao.updateQtyAndCartFromDetailByDeliveryNo(context, invoiceNo);

    }

    public void updateTime(Context context, InvoiceDaoModel invoiceDaoModel) {


        InvoiceDao invoiceDao = new InvoiceDao();

        invoiceDao.updateCheckinTime(context, invoiceDaoModel);

    }

    public void updateCheck(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel) {

        TempInvoiceDetailDao invoiceDetailDao = new TempInvoiceDetailDao();

        invoiceDetailDao.updateCheck(context, invoiceDetailDaoModel);

        view.updateList(getInvoiceDetails(context, invoiceDetailDaoModel.getDeliveryNo()));


    }

    /**
     * For each ticked row, cart quantity absorbs checkout quantity: cart 2 and checkout 3 become
     * cart 5 and checkout 0. The checkout flag stays SELECTED and the cart flag is set UNSELECTED
     * before the row is saved.
     */
    public void addtocart(Context context, String invoiceNo) {

        TempInvoiceDetailDao invoiceDetailDao = new TempInvoiceDetailDao();
        ArrayList<InvoiceDetailDaoModel> list = getInvoiceDetails(context, invoiceNo);

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getIsCheckOutSelected() == TempInvoiceDetailDao.SELECTED) {

                int value = list.get(i).getCartQty() + list.get(i).getCheckOutQty();
                list.get(i).setCartQty(value);
                list.get(i).setCheckOutQty(0);
                list.get(i).setIsCheckOutSelected(TempInvoiceDetailDao.SELECTED);
                list.get(i).setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                invoiceDetailDao.addTOCart(context, list.get(i));

            }

        }

        view.updateList(getInvoiceDetails(context, invoiceNo));

        view.updateCount(getCount(context, invoiceNo));


    }

    /**
     * Writes the status to every row of the delivery, then asks the view to reload rather than
     * pushing rows itself.
     */
    public void checkAllItems(Context context, String deliveryNo, int status) {

        new TempInvoiceDetailDao().checkAllItems(context, deliveryNo, status);

        view.oncheckAll();

    }

    /**
     * Empty or null text returns every row. Otherwise it keeps rows whose product number contains
     * the text, ignoring case, so "ab" matches "XAB12".
     */
    public void searchitem(String newText, Context context, String invoiceNo) {

        ArrayList<InvoiceDetailDaoModel> filteredList = new ArrayList<>();
        if (TextUtils.isEmpty(newText)) {

            filteredList = getInvoiceDetails(context, invoiceNo);

        } else {

            for (InvoiceDetailDaoModel item : getInvoiceDetails(context, invoiceNo)) {

                if (item.getProductNo().toLowerCase().contains(newText.toLowerCase())) {
                    filteredList.add(item);
                }
            }
        }

        view.updateList(filteredList);

    }

    public void getInvoiceDetailData(Context context, String deliveryNo) {


        getDataFromLocalDataBase(context, deliveryNo);

    }

    /**
     * Asks the temp DAO for a count filtered by the value 1 and the delivery number.
     */
    private int getCount(Context context, String deliveryNo) {

        return new TempInvoiceDetailDao().getCount(context, 1, deliveryNo);

    }

    public void getDataFromLocalDataBase(Context context, String deliveryNo) {


        // The count is pushed here and again inside getInvoiceDetails.
        view.updateCount(getCount(context, deliveryNo));

        view.updateList(getInvoiceDetails(context, deliveryNo));

    }

    /**
     * Returns one row by product and delivery; the fragment treats null as "Product not found".
     */
    public InvoiceDetailDaoModel getScanedProductDetails(Context context, String productNo, String deliveryNo) {

        return new TempInvoiceDetailDao().getInvoiceDetailsByProductIdAndInvoiceNo(context, productNo, deliveryNo, -1);
    }
}
