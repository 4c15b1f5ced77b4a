/*
 * Runs a full two-way sync behind a download dialog, starting with a connectivity probe. It
 * uploads locally pending delivery shops, delivered invoices and collection details, skipping any
 * upload that has nothing pending. It then downloads dashboard data, delivery shops, the invoice
 * list, invoice details, payment details and image details, replacing each local table with the
 * server's rows. Each step starts the next one only from its success callback, so the steps run in
 * this fixed order. A network failure, a status other than 1 or a false database status stops the
 * chain with view.onError. Network calls go through addSubscribe on apiStores and local writes
 * through addBackGroundSubscribe with a deferred Observable, while each step shows and hides the
 * loader and raises a progress value from 10 to 100.
 */
package com.jalnerex.distribution.fragments.downloadDialogue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.NoticeDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.dashboard.DashBoardNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist.DeliveryListItem;
import com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist.DeliveryShopResponse;
import com.jalnerex.distribution.model.NetworkResponse.imageDetails.ImageDetailsArrayNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.imageDetails.ImageDetailsNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.invoiceList.InvoiceListItem;
import com.jalnerex.distribution.model.NetworkResponse.invoiceList.InvoiceListNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.invoicedetails.InvoiceDetailsListItem;
import com.jalnerex.distribution.model.NetworkResponse.invoicedetails.InvoiceDetailsNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.paymentdetails.PaymentDetailsNetwork;
import com.jalnerex.distribution.model.NetworkResponse.sync.SyncResponse;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.model.inputParams.DeliveredInvoiceDetails;
import com.jalnerex.distribution.model.inputParams.Paymentdetails;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the download dialog. It declares no fields of its own, so the only state carried
 * between steps is the Context passed down each call, plus whatever the steps write to preferences
 * and the database.
 */
public class DownLoadDialoguePresenter extends BasePresenter<DownLoadDialogueView> {
    /**
     * Hands the view to BasePresenter. Every callback below reports through the inherited view, so
     * the view must be attached before getFromServerData runs.
     */
    DownLoadDialoguePresenter(DownLoadDialogueView downLoadDialogueView) {
        attachView(downLoadDialogueView);
    }

    /**
     * Public entry point that starts the chain with the connectivity check. Everything after it
     * runs asynchronously, so this returns before any step has finished.
     */
    public void getFromServerData(Context context) {
        checkServerRequest(context);

    }


    private void checkServerRequest(final Context context) {


        // AsyncTask keeps the blocking probes off the main thread. doInBackground runs them on a
        // worker thread, and onPostExecute receives the result on the main thread, where the view
        // may be touched.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // retry the connectivity check until it succeeds or the attempts run out
                for (int i = 0; i < 30000; i++) {
                    // Each pass is a blocking HEAD request, so with no network up to 30000
                    // requests run one after another before the loop gives up.
                    if (isAvailable()) {
                        break;
                    } else {
                        isAvailable();
                    }
                }
                // The value handed to onPostExecute comes from one more probe made here, after the
                // loop, not from the pass that ended the loop.
                return isAvailable();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // True starts the upload stage with the pending shops. False calls noInternetError
                // with an empty message, and nothing else runs.
                if (aBoolean) {
                    isDeliveryShopListTableSync(context);

                } else {
                    view.noInternetError("");

                }
            }
        }.execute();
    }

    /**
     * A HEAD request to the probe URL (setting logistics.probe.url, default a public host) counts as "online" for any 2xx or 3xx code. Any IOException,
     * including a timeout, counts as offline.
     */
    @Override
    public boolean isAvailable() {
        boolean available = false;

        try {
            // The probe URL is read from the system property on every call, so a changed property
            // applies to the next probe. A malformed URL throws MalformedURLException, an
            // IOException, so it counts as offline.
            HttpURLConnection urlc = (HttpURLConnection) (new URL(System.getProperty("logistics.probe.url", "http://www.google.com/")).openConnection());
            urlc.setRequestMethod("HEAD");
            int responseCode = urlc.getResponseCode();
            // The range 200 to 399 is inclusive, so 204 or 301 count as online, while 404 or 500
            // leave available false.
            if (responseCode >= 200 && responseCode <= 399) {
                available = true;
            }
        } catch (IOException e) {
            available = false;
        }

        return available;
    }

    /**
     * First upload step. It reads the shops not yet synced on the io scheduler and handles the
     * result on the main thread, then either uploads them or, for an empty list, goes straight to
     * the invoice step.
     */
    private void isDeliveryShopListTableSync(final Context context) {
        view.onShowApiLoadet();

        new DeliveryShopDao().getObservabletNotSyncShoplistataList(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel successModel) {
                if (successModel.isStatus()) {
                    ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
                    // The records arrive as a raw list in the callback model, so this cast is
                    // unchecked, and they are copied into a fresh list before use.
                    mArrayList.addAll((ArrayList<DeliveryShopDaoModel>) successModel.getmArrayList());
                    if (mArrayList.size() > 0) {
                        updateAPI(context, mArrayList);
                    } else {
                        isInvoiceListTableSync(context);
                    }
                } else {
                    // A false status from the local read counts as a database error: the loader is
                    // hidden and the chain stops before any upload is sent.
                    view.onHideApiLoaader();
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();
                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });


    }

    /**
     * Posts the pending shops. Status 1 moves on to invoices. Status 0 or any other value shows
     * the server's message, so status 2 with message "x" shows "x". A null response shows "No
     * answer from the server".
     */
    private void updateAPI(final Context context, ArrayList<DeliveryShopDaoModel> mArrayList) {

        addSubscribe(apiStores.postDeliveryShopList(mArrayList), new NetworkCallback<SyncResponse>() {
            @Override
            public void onSuccess(SyncResponse syncResponse) {
                // Progress is set to 10 before the status is checked, so it shows even when the
                // server rejects the upload.
                view.updatPerssatage(10);
                view.onHideApiLoaader();
                if (syncResponse != null && syncResponse.getStatus() == 1) {
                    isInvoiceListTableSync(context);


                } else if (syncResponse != null && syncResponse.getStatus() == 0) {
                    view.onError(syncResponse.getMessage());

                } else {
                    view.onError(syncResponse == null ? "No answer from the server" : syncResponse.getMessage());

                }

            }

            @Override
            public void onFailure(String s) {
                // A failed shop upload stops the sync, as a failed invoice upload does, so the shop
                // download cannot replace the rows not yet sent.
                view.onHideApiLoaader();
                view.onError(s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Second upload step, reached after the shop upload succeeds, or when no shops are
     * pending.
     */
    private void isInvoiceListTableSync(final Context context) {
        view.onShowApiLoadet();

        // Reads the delivered invoices not yet synced. An empty list skips the upload and goes on
        // to the payment step.
        new InvoiceDao().getObservabletNotSyncDatat(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel successModel) {
                if (successModel.isStatus()) {
                    ArrayList<DeliveredInvoiceDetails> mArrayList = new ArrayList<>();
                    // The items are DeliveredInvoiceDetails, the upload form, not the
                    // InvoiceDaoModel rows used later in updateDeliverTable.
                    mArrayList.addAll((ArrayList<DeliveredInvoiceDetails>) successModel.getmArrayList());
                    if (mArrayList.size() > 0) {
                        updateAPInvoice(context, mArrayList);
                    } else {
                        isPaymentListTableSync(context);
                    }
                } else {
                    view.onHideApiLoaader();
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();
                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });


    }

    private void updateAPInvoice(final Context context, ArrayList<DeliveredInvoiceDetails> mArrayList) {
        // Logs the pending invoices at debug level twice before the post: once through the list's
        // toString wrapped in a one-element array, and once as Gson JSON.
        Log.d("updateAPInvoice", Arrays.toString(new ArrayList[]{mArrayList}));
        Log.d("updateAPInvoice", (new Gson().toJson(mArrayList)));

        // Status handling matches the shop upload. Status 1 continues to payments; anything else
        // stops the chain with the server message or the no-answer text.
        addSubscribe(apiStores.postDelivedDetails(mArrayList), new NetworkCallback<SyncResponse>() {
            @Override
            public void onSuccess(SyncResponse syncResponse) {
                view.onHideApiLoaader();
                // Progress 20 is set before the status check, as in the shop upload.
                view.updatPerssatage(20);

                if (syncResponse != null && syncResponse.getStatus() == 1) {
                    isPaymentListTableSync(context);


                } else if (syncResponse != null && syncResponse.getStatus() == 0) {
                    view.onError(syncResponse.getMessage());
                } else {
                    view.onError(syncResponse == null ? "No answer from the server" : syncResponse.getMessage());
                }

            }

            @Override
            public void onFailure(String s) {
                // Like the shop upload, a failed invoice upload ends the chain.
                view.onHideApiLoaader();
                view.onError(s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Third upload step. Unlike the first two, it reads a single Paymentdetails object from
     * getObject rather than a list. A null object means nothing is pending, so it skips straight
     * to the dashboard download.
     */
    private void isPaymentListTableSync(final Context context) {
        view.onShowApiLoadet();

        new CollectionDetailDao().getObservabletNotSyncDatat(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                if (databaseCallbackModel.isStatus()) {

                    Paymentdetails paymentdetails = (Paymentdetails) databaseCallbackModel.getObject();
                    if (paymentdetails != null) {
                        updateAPIPaymentDetails(context, paymentdetails);
                    } else {
                        getDashBoardDataFormServer(context);

                    }
                } else {
                    view.onHideApiLoaader();
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();
                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });


    }

    /**
     * Posts the collection details. Status 1 ends the upload stage and starts the downloads at the
     * dashboard, with progress already at 30.
     */
    private void updateAPIPaymentDetails(final Context context, Paymentdetails paymentdetails) {


        addSubscribe(apiStores.postCollectionDetails(paymentdetails), new NetworkCallback<SyncResponse>() {
            @Override
            public void onSuccess(SyncResponse syncResponse) {
                view.onHideApiLoaader();
                view.updatPerssatage(30);

                if (syncResponse != null && syncResponse.getStatus() == 1) {
                    getDashBoardDataFormServer(context);

                } else if (syncResponse != null && syncResponse.getStatus() == 0) {
                    view.onError(syncResponse.getMessage());

                } else {
                    view.onError(syncResponse == null ? "No answer from the server" : syncResponse.getMessage());

                }

            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();
                view.onError(s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * First download step: fetches dashboard data for the user id stored in preferences.
     */
    private void getDashBoardDataFormServer(final Context context) {
        view.onShowApiLoadet();
        // Each download step reads the user id afresh from preferences rather than receiving it
        // from the previous step.
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getDashboardData(driverId), new NetworkCallback<DashBoardNetworkResponse>() {

            @Override
            public void onSuccess(DashBoardNetworkResponse dashBoardNetworkResponse) {

                view.updatPerssatage(40);
                view.onHideApiLoaader();
                // Unlike the upload callbacks, this one has no null check on the response. Status
                // 1 goes on to the local write; any other status shows getMsg.
                if (dashBoardNetworkResponse.getStatus()==1) {
                    syncDashBoardDataBase(context, dashBoardNetworkResponse);
                } else {
                    view.onError(dashBoardNetworkResponse.getMsg());
                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();
                view.onError(s);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Writes the dashboard data on a background subscription. Only a true status continues to the
     * shop download.
     */
    private void syncDashBoardDataBase(final Context context, DashBoardNetworkResponse dashBoardNetworkResponse) {
        view.onShowApiLoadet();

        // The lambda passes a DashBoardNetworkResponse, so it binds to the updateDatabase overload
        // for that type, not the one that takes a shop list.
        addBackGroundSubscribe(Observable.defer(() -> updateDatabase(context, dashBoardNetworkResponse)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();
                if (databaseCallbackModel.isStatus()) {
                    getShopDataFormServer(context);

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {

                view.onHideApiLoaader();
                view.onError(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The delete and insert run here, when this method is called, not when the returned Observable
     * is subscribed. Observable.just only carries the finished status, so the callers defer the
     * call: it then runs on the io thread where addBackGroundSubscribe subscribes, not on the main thread.
     */
    private Observable updateDatabase(Context context, DashBoardNetworkResponse dashBoardNetworkResponse) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            NoticeDao noticeDao = new NoticeDao();
            // A null response skips every write and leaves isUpdated false, which the caller
            // reports as a database error.
            if (dashBoardNetworkResponse != null) {

                // Trip id and trip status go to preferences before the notice table is touched, so
                // they stay set even if a later notice call throws.
                ObjectFactory.getInstance(context).getAppPreferenceManager().setTripId(dashBoardNetworkResponse.getTripId());
                ObjectFactory.getInstance(context).getAppPreferenceManager().setTripstatus(dashBoardNetworkResponse.getTripstatus());

                // Notices are replaced, not merged: all rows are deleted, then the response's
                // notice list is inserted.
                noticeDao.deleteNoticeData(context);

                noticeDao.insertData(context, dashBoardNetworkResponse.getArrNotice());

                // This is set last inside the try, so an exception from any call above leaves it
                // false, and the empty catch discards the exception itself.
                isUpdated = true;

            }
        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        // A false status reaches the caller's onSuccess, not onFailure. The callers then hide the
        // loader, stop the chain and report a database error.
        return Observable.just(databaseCallbackModel);
    }

    /**
     * Downloads the delivery shop list for the stored user id.
     */
    private void getShopDataFormServer(final Context context) {
        view.onShowApiLoadet();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getDeliveryShopList(driverId), new NetworkCallback<DeliveryShopResponse>() {

            @Override
            public void onSuccess(DeliveryShopResponse deliveryShopResponse) {
                view.onHideApiLoaader();

                if (deliveryShopResponse.getStatus()==1) {
                    // syncDataBase only schedules the background write, so progress 50 is set
                    // right after scheduling, before the write finishes.
                    syncDataBase(context, deliveryShopResponse.getArrDeliveryList());
                    view.updatPerssatage(50);
                } else {
                    view.onError(deliveryShopResponse.getMsg());
                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();
                view.onError(s);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void syncDataBase(final Context context, ArrayList<DeliveryListItem> arrDeliveryList) {
        view.onShowApiLoadet();

        // This lambda passes the shop list, so it binds to the updateDatabase overload that takes
        // ArrayList<DeliveryListItem>.
        addBackGroundSubscribe(Observable.defer(() -> updateDatabase(context, arrDeliveryList)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();

                if (databaseCallbackModel.isStatus()) {
                    getInvoiceListDataFormServer(context);

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();
                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Replaces the local delivery shop table with the downloaded list and reports the outcome as
     * the status inside a ready-made Observable.
     */
    private Observable updateDatabase(Context context, ArrayList<DeliveryListItem> arrDeliveryList) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
            // first deleted all old  values here

            if (arrDeliveryList != null) {
                // A null list skips both calls and reports false. An empty but non-null list still
                // deletes every shop row and reports true once insertData returns.
                deliveryShopDao.deleteDeliveryShopDao(context);

                deliveryShopDao.insertData(context, arrDeliveryList);

                isUpdated = true;

            }
        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        return Observable.just(databaseCallbackModel);
    }

    /**
     * Downloads all invoices for the stored user id. Progress 65 is set after the background write
     * is scheduled, as in the shop step.
     */
    private void getInvoiceListDataFormServer(final Context context) {
        view.onShowApiLoadet();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getAllInvoiceList(driverId), new NetworkCallback<InvoiceListNetworkResponse>() {

            @Override
            public void onSuccess(InvoiceListNetworkResponse invoiceListNetworkResponse) {

                view.onHideApiLoaader();
                if (invoiceListNetworkResponse.getStatus()==1) {
                    syncInvoiceListDataBase(context, invoiceListNetworkResponse.getArrInvoiceList());
                    view.updatPerssatage(65);
                } else {
                    view.onError(invoiceListNetworkResponse.getMsg());
                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();

                view.onError(s);

            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * Writes the invoice list. It has to finish before the invoice detail step, because
     * updateDeliverTable reads these invoices back.
     */
    private void syncInvoiceListDataBase(final Context context, ArrayList<InvoiceListItem> arrInvoiceList) {
        view.onShowApiLoadet();

        addBackGroundSubscribe(Observable.defer(() -> updateInvoiceListDatabase(context, arrInvoiceList)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();

                if (databaseCallbackModel.isStatus()) {
                    getInvoiceDetailDataFormServer(context);

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();

                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Follows the same delete-then-insert pattern as the shop table. A null list makes no calls
     * and reports false, and any exception leaves the status false.
     */
    private Observable updateInvoiceListDatabase(Context context, ArrayList<InvoiceListItem> arrInvoiceList) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            InvoiceDao invoiceDao = new InvoiceDao();
            // first deleted all old  values here

            if (arrInvoiceList != null) {
                invoiceDao.deleteData(context);

                invoiceDao.insertData(context, arrInvoiceList);

                isUpdated = true;

            }
        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        return Observable.just(databaseCallbackModel);
    }

    /**
     * Requests invoice details with the literal "all" and the stored user id. Here progress 80 is
     * set before the write is started.
     */
    private void getInvoiceDetailDataFormServer(final Context context) {
        view.onShowApiLoadet();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getAllInvoiceDetails("all", driverId), new NetworkCallback<InvoiceDetailsNetworkResponse>() {

            @Override
            public void onSuccess(InvoiceDetailsNetworkResponse invoiceDetailsListItems) {
                view.onHideApiLoaader();

                if (invoiceDetailsListItems.getStatus()==1) {
                    view.updatPerssatage(80);

                    syncInvoiceDetailDataBase(context, invoiceDetailsListItems.getInvoiceDetailsListItems());
                } else {
                    view.onError(invoiceDetailsListItems.getMsg());

                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();

                view.onError(s);

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Writes the invoice details and rebuilds the delivered product table. Only a true status
     * continues to payments.
     */
    private void syncInvoiceDetailDataBase(final Context context, ArrayList<InvoiceDetailsListItem> InvoiceDetailsListItems) {
        view.onShowApiLoadet();

        addBackGroundSubscribe(Observable.defer(() -> updateInvoiceDetailDatabase(context, InvoiceDetailsListItems)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();

                if (databaseCallbackModel.isStatus()) {
                    getPaymentDetailDataFormServer(context);

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();

                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private Observable updateInvoiceDetailDatabase(Context context, ArrayList<InvoiceDetailsListItem> InvoiceDetailsListItems) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
            // first deleted all old  values here

            if (InvoiceDetailsListItems != null) {
                // Order matters here: the details are replaced first, so updateDeliverTable,
                // called after the insert, reads the new rows.
                invoiceDetailDao.deleteData(context);

                invoiceDetailDao.insertData(context, InvoiceDetailsListItems);

                // This runs inside the try. If it throws after the details are inserted, the new
                // details stay in place, but the status is false and the chain stops.
                updateDeliverTable(context);

                isUpdated = true;

            }
        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        return Observable.just(databaseCallbackModel);
    }


    /**
     * Rebuilds the delivered product table from local data only. It takes the invoices
     * getInvoiceList returns for the argument "1" and gathers each one's detail rows by delivery
     * number. It then deletes all delivered products and inserts the gathered rows.
     */
    private void updateDeliverTable(Context context) {
        InvoiceDao invoiceDao = new InvoiceDao();

        ArrayList<InvoiceDaoModel> mArrayList = invoiceDao.getInvoiceList(context, "1");

        InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();


        // Two invoices with 3 and 2 detail rows give 5 rows to insert. No matching invoices give
        // an empty list, and the table is still cleared.
        for (int i = 0; i < mArrayList.size(); i++) {
            invoiceDetailDaoModels.addAll(invoiceDetailDao.getAllInvoiceDetails(context, mArrayList.get(i).getDeliveryNo()));

        }


        DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
        deliveredProductDao.deleteData(context);

        deliveredProductDao.insertData(context, invoiceDetailDaoModels, DownLoadDialogueFragment.DOWNLOADDIALOGUEFRAGMENT);

    }


    /**
     * Downloads payment and cheque details for the stored user id. Progress 90 is set before the
     * write starts.
     */
    private void getPaymentDetailDataFormServer(final Context context) {
        view.onShowApiLoadet();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getAllPaymentDetails(driverId), new NetworkCallback<PaymentDetailsNetwork>() {

            @Override
            public void onSuccess(PaymentDetailsNetwork paymentDetailsNetwork) {

                view.onHideApiLoaader();
                if (paymentDetailsNetwork.getStatus()==1) {
                    view.updatPerssatage(90);
                    syncPaymentDetailDataBase(context, paymentDetailsNetwork);
                } else {
                    view.onError(paymentDetailsNetwork.getMsg());

                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();
                view.onError(s);

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * On a true status it moves on to image details. On false, a database error is shown and the
     * chain stops.
     */
    private void syncPaymentDetailDataBase(final Context context, PaymentDetailsNetwork paymentDetailsNetwork) {
        view.onShowApiLoadet();
        addBackGroundSubscribe(Observable.defer(() -> updatePaymentDetailDatabase(context, paymentDetailsNetwork)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();
                if (databaseCallbackModel.isStatus()) {
                    getImageDetailsDataFormServer(context);

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();

                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Replaces both the cheque image table and the collection table from one response.
     */
    private Observable updatePaymentDetailDatabase(Context context, PaymentDetailsNetwork paymentDetailsNetwork) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            ChequeImageDao chequeImageDao = new ChequeImageDao();
            CollectionDetailDao collectionDetailDao = new CollectionDetailDao();
            // first deleted all old  values here

            if (paymentDetailsNetwork != null) {
                // A null response skips all four calls. Otherwise both tables are emptied before
                // either is refilled, so if an insert throws, the deleted rows stay deleted,
                // because nothing in this method restores them.
                chequeImageDao.deleteData(context);
                collectionDetailDao.deleteData(context);
                // Collections are inserted before cheques, from getArrPayment and
                // getArrChequeDetails of the same response.
                collectionDetailDao.insertDataNetwork(context, paymentDetailsNetwork.getArrPayment());
                chequeImageDao.insertDataNetwork(context, paymentDetailsNetwork.getArrChequeDetails());
                isUpdated = true;

            }
        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        return Observable.just(databaseCallbackModel);
    }


    /**
     * Last download step: fetches image details for the stored user id.
     */
    private void getImageDetailsDataFormServer(final Context context) {
        view.onShowApiLoadet();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        addSubscribe(apiStores.getImageDetails(driverId), new NetworkCallback<ImageDetailsNetworkResponse>() {

            @Override
            public void onSuccess(ImageDetailsNetworkResponse imageDetailsNetworkResponse) {

                view.onHideApiLoaader();
                if (imageDetailsNetworkResponse.getStatus()==1) {
                    syncImageDetailsDataBase(context, imageDetailsNetworkResponse.getInvoiceImageDetailsListItems());
                    // Progress reaches 100 once the image write is scheduled, before it finishes.
                    // Completion is signalled separately, through onLoadingCompleted.
                    view.updatPerssatage(100);

                } else {
                    view.onError(imageDetailsNetworkResponse.getMsg());

                }


            }

            @Override
            public void onFailure(String s) {
                view.onHideApiLoaader();

                view.onError(s);

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Final database step. A false status shows a database error and onLoadingCompleted is not called.
     */
    private void syncImageDetailsDataBase(final Context context, ArrayList<ImageDetailsArrayNetworkResponse> invoiceImageDetailsListItems) {
        view.onShowApiLoadet();

        addBackGroundSubscribe(Observable.defer(() -> updateImageDetailsDatabase(context, invoiceImageDetailsListItems)), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                view.onHideApiLoaader();

                if (databaseCallbackModel.isStatus()) {
                    view.onLoadingCompleted();

                } else {
                    view.onError(context.getString(R.string.database_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onHideApiLoaader();

                view.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Unlike the other writers, this one deletes the old image rows before checking the list for
     * null.
     */
    private Observable updateImageDetailsDatabase(Context context, ArrayList<ImageDetailsArrayNetworkResponse> invoiceImageDetailsListItems) {

        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isUpdated = false;
        try {
            ImageDao imageDao = new ImageDao();
            // first deleted all old  values here
            imageDao.deleteData(context);

            // A null list therefore leaves the image table empty and still reports true. Only an
            // exception from the delete or the insert gives false.
            if (invoiceImageDetailsListItems != null) {
                imageDao.insertDataNetwork(context, invoiceImageDetailsListItems);

            }
            isUpdated = true;

        } catch (Exception e) {

        }

        databaseCallbackModel.setStatus(isUpdated);

        return Observable.just(databaseCallbackModel);
    }
}
