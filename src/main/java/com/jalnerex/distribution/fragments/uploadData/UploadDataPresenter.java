/*
 * Counts unsent records in six local tables and starts the upload of everything through
 * DataBaseDataSyncManager, reporting both to the attached UploadDataView. syncData shows the
 * loader, registers this presenter as the manager's listener and calls syncAll. The manager's
 * success, fail, next and message callbacks are forwarded to the view. isDataSync shows the loader
 * and subscribes through addBackGroundSubscribe to an observable whose checks already ran while it
 * was built, then hides the loader in onFinish.
 */
package com.jalnerex.distribution.fragments.uploadData;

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
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.sync.DataBaseDataSyncManager;

import java.util.ArrayList;

import rx.Observable;

public class UploadDataPresenter extends BasePresenter<UploadDataView> implements DataBaseDataSyncManager.OnDataBaseDataSyncManagerInterface {
    UploadDataPresenter(UploadDataView view) {
        super.attachView(view);
    }

    @Override
    public void onDataBaseDataSyncSucess() {
        // The loader is hidden first, because the view's handler starts a recheck that shows it
        // again.
        view.hideAPILoading();
        view.onDataBaseDataSyncSucess();
    }

    @Override
    public void onDataBaseDataSyncFail() {
        view.hideAPILoading();
        view.onDataBaseDataSyncFail();
    }

    @Override
    public void onDataBaseDataSyncNext(boolean status) {
        // Here the view is told first and the loader is hidden afterwards, so this hide follows
        // the showAPILoading from the view's recheck.
        view.onDataBaseDataSyncNext(status);
        view.hideAPILoading();
    }

    @Override
    public void onDataBaseDataMessage(String mgs) {
        view.onDataBaseDataMessage(mgs);
    }

    public void syncData(Context context) {
        view.showAPILoading();

        DataBaseDataSyncManager dataBaseDataSyncManager = new DataBaseDataSyncManager(context);
        // Set before syncAll so that callbacks from this run reach this presenter.
        dataBaseDataSyncManager.onDataBaseDataSyncManagerInterface = this;
        dataBaseDataSyncManager.syncAll();
    }

    public void isDataSync(Context context) {
        view.showAPILoading();
        // Only onFinish acts, because the rows were already updated while the observable was being
        // built.
        addBackGroundSubscribe(isDataSyncObservable(context, view), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel model) {

            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinish() {
                view.hideAPILoading();
            }
        });
    }

    private Observable<DatabaseCallbackModel> isDataSyncObservable(Context context, UploadDataView view) {
        DatabaseCallbackModel<Boolean> databaseCallbackModel = new DatabaseCallbackModel();
        // Starts true and becomes false only if a query or a view callback throws.
        boolean status = true;

        try {
            // All queries and view callbacks in this block run while the Observable is being
            // built, on the caller's thread; Observable.just only wraps the finished result.
            ArrayList<DeliveryShopDaoModel> shoplist = new DeliveryShopDao().getNotSyncData(context);
            ArrayList<InvoiceDaoModel> invoiceDaoModels = new InvoiceDao().getNotSyncData(context);
            ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModelList = new DeliveredProductDao().getNotSyncData(context);
            ArrayList<ImageDaoModel> invoiceImageList = new ImageDao().getNotSyncData(context);
            ArrayList<CollectionDetailDaoModel> collectionDaoModels = new CollectionDetailDao().getNotSyncData(context);

            ArrayList<ImageDaoModel> chequeImageList = new ChequeImageDao().getNotSyncChequeImage(context);

            // Mapping: shops to the shop row, invoices to the invoice list, delivered products to
            // invoice details, images to invoice images, collection details to payment, and cheque
            // images to the cheque row; for example, 3 unsent shops gives
            // isSyncshopDaotusNeeded(true).
            if (shoplist.size() > 0) {
                view.isSyncshopDaotusNeeded(true);
            } else {
                view.isSyncshopDaotusNeeded(false);
            }
            if (invoiceDaoModels.size() > 0) {
                view.isSyncinvoiceDaotusNeeded(true);
            } else {
                view.isSyncinvoiceDaotusNeeded(false);
            }
            if (invoiceDetailDaoModelList.size() > 0) {
                view.isSyncinvoiceDetailDaotusNeeded(true);
            } else {
                view.isSyncinvoiceDetailDaotusNeeded(false);
            }
            if (invoiceImageList.size() > 0) {
                view.isSyncimageDaoModelstusNeeded(true);
            } else {
                view.isSyncimageDaoModelstusNeeded(false);
            }
            if (collectionDaoModels.size() > 0) {
                view.isSyncPaymentDaoModelstusNeeded(true);
            } else {
                view.isSyncPaymentDaoModelstusNeeded(false);
            }
            if (chequeImageList.size() > 0) {
                view.isSyncChequeImageDaoModelstusNeeded(true);
            } else {
                view.isSyncChequeImageDaoModelstusNeeded(false);
            }
        } catch (Exception e) {
            // Checks after the one that threw are skipped, so their rows keep their previous text
            // and colour.
            Log.d("e", String.valueOf(e.getMessage()));
            status = false;
        }
        // status means the checks completed without error, not that anything needs syncing.
        view.isSyncNeeded(status);
        databaseCallbackModel.setStatus(status);
        // The finished result is wrapped as it is; subscribing does not rerun the queries.
        return Observable.just(databaseCallbackModel);
    }


}
