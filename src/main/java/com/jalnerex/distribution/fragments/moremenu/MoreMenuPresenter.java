/*
 * Decides whether logout may proceed by asking six local DAOs for records not yet synced: shops,
 * invoices, delivered products, images, collections and cheque images. If any list is non-empty,
 * or any query throws, the view's syce receives true; only when all six come back empty does it
 * receive false.
 */
package com.jalnerex.distribution.fragments.moremenu;

import android.content.Context;
import android.util.Log;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class MoreMenuPresenter extends BasePresenter<MoreMenuView> {

    MoreMenuPresenter(MoreMenuView view) {
        super.attachView(view);
    }

    public void checkNotSyncData(Context context) {
        // Set true if any DAO call throws, so logout then waits as if something were pending.
        Boolean sync = false;
        try {
            // The queries run in order; a throw from any of them skips the rest and goes to the
            // catch.
            ArrayList<DeliveryShopDaoModel> shopDaoModels = new DeliveryShopDao().getNotSyncData(context);
            ArrayList<InvoiceDaoModel> invoiceDaoModels = new InvoiceDao().getNotSyncData(context);
            ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new DeliveredProductDao().getNotSyncData(context);
            ArrayList<ImageDaoModel> imageDaoModels = new ImageDao().getNotSyncData(context);
            ArrayList<CollectionDetailDaoModel> CollectionModel = new CollectionDetailDao().getNotSyncData(context);
            ArrayList<ImageDaoModel> chequeImageDaoModels = new ChequeImageDao().getNotSyncChequeImage(context);

            // For example, five empty lists and one pending cheque image still give true, blocking
            // logout.
            if (shopDaoModels.size() > 0 || invoiceDaoModels.size() > 0 ||
                    invoiceDetailDaoModels.size() > 0 || imageDaoModels.size() > 0 ||
                    CollectionModel.size() > 0 || chequeImageDaoModels.size() > 0) {
                sync = true;
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null" instead of failing the log call.
            Log.d("e", String.valueOf(e.getMessage()));
            sync = true;
        }
        // Reached exactly once per check, whether the lists were read or an exception was caught.
        view.syce(sync);

    }
}
