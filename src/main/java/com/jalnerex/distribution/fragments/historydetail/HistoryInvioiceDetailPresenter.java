/*
 * Loads a past delivery's data from local DAOs and pushes it to the attached view. That data
 * covers the delivered product lines, their images, the cheque records with their images, and the
 * cash records. It also records a cash collection against the invoice and reads the trip status
 * from preferences. Its searchitem method filters product lines by product number. Every push goes
 * through the view field set in the constructor, so callers must only use the instance created
 * with a view.
 */
package com.jalnerex.distribution.fragments.historydetail;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

public class HistoryInvioiceDetailPresenter extends BasePresenter<HistoryInvoiceDetailView> {
    HistoryInvioiceDetailPresenter(HistoryInvoiceDetailView view) {
        // Attaching here sets the view field that every method below calls into.
        super.attachView(view);
    }

    public void getInvoiceDetailData(Context context, String invoiceId,int fragmentCode) {
        getDataFromLocalDataBase(context, invoiceId,fragmentCode);
    }

    /**
     * Cash records come from the same DAO query as cheques but with mode "cash", and they are
     * returned directly rather than pushed to the view.
     */
    public ArrayList<CollectionDetailDaoModel> getCashDetails(Context context, String deliveryNo) {
        return new CollectionDetailDao().getCheckList(context, deliveryNo, "cash");
    }

    private void getDataFromLocalDataBase(Context context, String InvoiceNumber,int fragmentCode) {
        if(fragmentCode==HistoryInvoiceDetailFragment.HISTORYINVOICEDETAILFRAGMENT){
            view.setDeliverList(getDeliveredInvoiceDetails(context,InvoiceNumber));
        }else {
            view.setDeliverList(getDeliveredInvoiceDetails(context,InvoiceNumber));
        }

    }


    private ArrayList<InvoiceDetailDaoModel> getInvoiceDetails(Context context, String invoiceNumber) {
        InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
        return invoiceDetailDao.getAllInvoiceDetails(context, invoiceNumber);

    }

    /**
     * Before returning the delivered lines, this also pushes the delivery's images to the view
     * through getImage. Each load or search therefore resets the image list as well.
     */
    private ArrayList<InvoiceDetailDaoModel> getDeliveredInvoiceDetails(Context context, String invoiceNumber) {
        DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
        getImage(context,invoiceNumber);
        return deliveredProductDao.getDeliveredList(context, invoiceNumber);
    }

    private void getImage(Context context, String deliveryNoNumber) {
        ImageDao imageDao = new ImageDao();
        view.onImage(imageDao.getImageListByInvoiceId(context, deliveryNoNumber));
    }

    /**
     * Cheque records and cheque images are fetched together and handed to the view in one call,
     * and the view only stores them.
     */
    public void getChequeDetails(Context context, String deliveryNo) {
        CollectionDetailDao cheque_detailDao = new CollectionDetailDao();
        ChequeImageDao chequeImageDao = new ChequeImageDao();
        view.setChequeDetails(cheque_detailDao.getCheckList(context, deliveryNo, "cheque"),
                chequeImageDao.getChequeImage(context, deliveryNo));
    }

    /**
     * Saves the updated invoice first, then inserts a separate collection record built from it.
     * That record holds the collected amount, mode "cash", the delivery number and sync set to
     * false. The caller must set the collected amount and delivery number on the model beforehand.
     */
    public void updateCollectedCash(Context context, InvoiceDaoModel invoiceDaoModel) {
        InvoiceDao invoiceDao = new InvoiceDao();
        invoiceDao.updateAmount(context, invoiceDaoModel);
        CollectionDetailDaoModel collectionDetailDaoModel=new CollectionDetailDaoModel();
        collectionDetailDaoModel.setAmount(invoiceDaoModel.getCollectedAmount());
        collectionDetailDaoModel.setCollectionMode("cash");
        collectionDetailDaoModel.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
        collectionDetailDaoModel.setSync(false);

        CollectionDetailDao detailDao=new CollectionDetailDao();
        detailDao.insertData(context,collectionDetailDaoModel);
    }

    public int getTripStatus(Context context) {
        // The trip status is stored as a string in preferences.
        String girpassTripStatus = ObjectFactory.getInstance(context).getAppPreferenceManager().getTripstatus();//Local
        // A null or empty status counts as 0. For example, "" returns 0 and "2" returns 2, while a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(girpassTripStatus)) {
            girpassTripStatus = "0";
        }
        return Integer.parseInt(girpassTripStatus);

    }

    /**
     * Re-reads the delivered list from the database on each call. An empty or null query shows the
     * full list. Otherwise the match is a case-insensitive substring test on the product number,
     * so the query "ab" keeps product "XAB12".
     */
    public void searchitem(Context context, String query, String deliveryNo) {
        ArrayList<InvoiceDetailDaoModel> searchproductdao_slist = new ArrayList<>();
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = getDeliveredInvoiceDetails(context, deliveryNo);
        if (!TextUtils.isEmpty(query)) {
            for (InvoiceDetailDaoModel invoiceDetailDaoModel : invoiceDetailDaoModels) {
                if (invoiceDetailDaoModel.getProductNo().toLowerCase()
                        .contains(query.toLowerCase())) {
                    searchproductdao_slist.add(invoiceDetailDaoModel);
                }
            }
            invoiceDetailDaoModels = searchproductdao_slist;
        }
        view.setDeliverList(invoiceDetailDaoModels);
    }
}
