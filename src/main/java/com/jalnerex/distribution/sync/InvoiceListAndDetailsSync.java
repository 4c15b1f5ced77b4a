/*
 * Uploads delivered invoices that the local database holds as not yet synced, each bundled with
 * its detail lines and images, and then records the upload locally. It chains an InvoiceDao query,
 * the updateDelivery POST and a second InvoiceDao update, each subscribed on the io scheduler and
 * observed on the Android main thread. Every outcome goes to the OnInvoiceListSyncInterface
 * listener. That listener must be assigned before syncInvoiceListTable runs, because the first
 * status message is sent at once.
 */
package com.jalnerex.distribution.sync;

import android.content.Context;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.model.NetworkResponse.sync.SyncResponse;
import com.jalnerex.distribution.model.inputParams.DeliveredInvoiceDetails;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.network.NetworkClient;
import com.jalnerex.distribution.network.NetworkStores;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceListAndDetailsSync {
    private Context context;
    /**
     * Assigned directly by DataBaseDataSyncManager; this class only reads it.
     */
    OnInvoiceListSyncInterface onInvoiceListSyncInterface;

    InvoiceListAndDetailsSync(Context context) {
        this.context = context;

    }

    void syncInvoiceListTable(Context context) {
        isInvoiceListTableSync(context);
    }

    private void isInvoiceListTableSync(Context context) {
        // This message is sent synchronously before any thread switch, so the listener gets it on
        // the caller's thread. Later messages arrive on the main thread.
        sendMessage("Invoice details fetching started");
        new InvoiceDao().getObservabletNotSyncDatat(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
                    @Override
                    public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                        // A false status from the DAO fails the step. The list elements are used
                        // as DeliveredInvoiceDetails bundles, so the DAO must supply them in that
                        // form.
                        if (databaseCallbackModel.isStatus()) {
                            ArrayList<DeliveredInvoiceDetails> invoiceDaoModels = new ArrayList<>();
                            invoiceDaoModels.addAll((ArrayList<DeliveredInvoiceDetails>) databaseCallbackModel.getmArrayList());
                            // An empty list skips the server call and reports success and
                            // next(true) at once, which lets the manager start the payment step.
                            // For example, 0 pending bundles give one status message, then
                            // success, then next; 2 pending bundles go to updateAPI as one
                            // request.
                            if (invoiceDaoModels.size() > 0) {
                                sendMessage("Invoice details fetching completed");
                                updateAPI(context, invoiceDaoModels);
                            } else {
                                sendMessage("empty Invoice details to sync");
                                onInvoiceListSyncInterface.onInvoiceListSyncSucess();
                                onInvoiceListSyncInterface.onInvoiceListSyncNext(true);
                            }
                        } else {
                            syncFail("Invoice details failed");
                        }
                    }

                    @Override
                    public void onFailure(String appErrorMessage) {
                        syncFail("Invoice detaiils failed");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * All pending bundles go in one request body. The same list is handed to syncComplete, so the
     * local update covers exactly what the server received.
     */
    private void updateAPI(Context context, ArrayList<DeliveredInvoiceDetails> deliveredInvoiceDetails) {
        sendMessage("invoice details sync server started");
        NetworkClient.getRetrofit().create(NetworkStores.class)
                .postDelivedDetails(deliveredInvoiceDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkCallback<SyncResponse>() {
                    @Override
                    public void onSuccess(SyncResponse syncResponse) {
                        // Status 1 moves on to the local update. Status 0 fails the step with the
                        // server's message as its text.
                        if (syncResponse != null && syncResponse.getStatus() == 1) {
                            sendMessage("invoice details sync server complete");
                            syncComplete(context, deliveredInvoiceDetails);
                        } else if (syncResponse != null && syncResponse.getStatus() == 0) {
                            syncFail(syncResponse.getMessage());
                        } else
                            sendMessage("invoice details sync server failed");

                    }

                    @Override
                    public void onFailure(String appErrorMessage) {
                        syncFail("invoice details sync server failed");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * After a server upload, success and next(true) come only from here, and only when the local
     * update reports status true.
     */
    private void syncComplete(Context context, ArrayList<DeliveredInvoiceDetails> deliveredInvoiceDetails) {
        sendMessage("invoice detail update local db");
        new InvoiceDao().getObservabletForSycl(context, deliveredInvoiceDetails).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                if (databaseCallbackModel.isStatus()) {
                    sendMessage("invoice detail update local db completed");
                    onInvoiceListSyncInterface.onInvoiceListSyncSucess();
                    onInvoiceListSyncInterface.onInvoiceListSyncNext(true);
                } else
                    sendMessage("invoice detail update local db failed");
            }

            @Override
            public void onFailure(String appErrorMessage) {
                syncFail("invoice detail update local db failed");
            }

            @Override
            public void onNext(DatabaseCallbackModel databaseCallbackModel) {
                super.onNext(databaseCallbackModel);
            }


            @Override
            public void onFinish() {

            }

        });
    }

    private void sendMessage(String message) {
        onInvoiceListSyncInterface.onInvoiceListSyncStatusMessage(message);
    }

    /**
     * The status text goes out before the fail callback, so the listener can show the reason
     * before it reacts to the failure.
     */
    private void syncFail(String message) {
        onInvoiceListSyncInterface.onInvoiceListSyncStatusMessage(message);
        onInvoiceListSyncInterface.onInvoiceListSyncFail();
    }

    public interface OnInvoiceListSyncInterface {
        void onInvoiceListSyncSucess();

        void onInvoiceListSyncStatusMessage(String message);

        void onInvoiceListSyncNext(boolean next);

        void onInvoiceListSyncFail();
    }
}
