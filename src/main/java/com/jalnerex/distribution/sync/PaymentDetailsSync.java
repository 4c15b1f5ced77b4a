/*
 * Sends payment records that are not yet synced from the local database to the server, then
 * updates the local store, and reports each stage through OnPaymentDetailsSyncInterface. The chain
 * runs syncPaymentDetailsTable, then isPaymentDetailsTableSync, then updateAPI, then syncComplete.
 * Each step starts the next from its own success callback. Every database and network call
 * subscribes on the io scheduler and is observed on the Android main thread, so all listener
 * callbacks arrive on the main thread. The caller must assign the listener before starting,
 * because the first step already reports through it.
 */
package com.jalnerex.distribution.sync;

import android.content.Context;

import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.model.NetworkResponse.sync.SyncResponse;
import com.jalnerex.distribution.model.inputParams.Paymentdetails;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.network.NetworkClient;
import com.jalnerex.distribution.network.NetworkStores;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentDetailsSync {
    private Context context;
    /**
     * Receives status text, failure, success and hand-on signals; every step calls it directly, so
     * it must be non-null before syncPaymentDetailsTable runs.
     */
    OnPaymentDetailsSyncInterface onPaymentDetailsSyncInterface;

    PaymentDetailsSync(Context context){
        this.context = context;
    }
    /**
     * Entry point for the chain; it returns at once while the work continues through the
     * asynchronous callbacks.
     */
    void syncPaymentDetailsTable(Context context){
        isPaymentDetailsTableSync(context);

    }

    private void isPaymentDetailsTableSync(final Context context) {
        sendMessage("Payment Details fetching started");
        // Reads the pending record on the io scheduler and delivers it on the main thread, so the
        // listener can touch the UI.
        new CollectionDetailDao().getObservabletNotSyncDatat(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                // A false status means the local read failed, while a true status with a null
                // object means nothing is pending.
                if (databaseCallbackModel.isStatus()){
                    Paymentdetails object = (Paymentdetails) databaseCallbackModel.getObject();
                    if (object!=null){
                        sendMessage("Payment detaiils fetching completed");
                        updateAPI(context,object);
                    }else {
                        // With nothing to sync, the step succeeds and hands on, as its siblings do.
                        sendMessage("empty Payment detaiils to sync");
                        onPaymentDetailsSyncInterface.onPaymentDetailsSyncSucess();
                        onPaymentDetailsSyncInterface.onPaymentDetailsSyncNext(true);
                    }
                }else {
                    syncFail("Payment detaiils failed");
                }
            }

            @Override
            public void onFailure(String e) {
                syncFail("Payment detaiils failed");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateAPI(final Context context, Paymentdetails object) {
        sendMessage("invoice details sync server started");
        NetworkStores networkStores = NetworkClient.getRetrofit().create(NetworkStores.class);
        // Posts the record to the server; a status of 1 means it was accepted, and 0 means it was
        // rejected, with the server's message passed to syncFail.
        networkStores.postCollectionDetails(object).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkCallback<SyncResponse>() {
            @Override
            public void onSuccess(SyncResponse objSyncResponse) {
                if (objSyncResponse!=null && objSyncResponse.getStatus()==1){
                    sendMessage("Payment details sync server complete");
                    // The local update runs only after the server accepts the post, so a rejected
                    // or failed post never reaches syncComplete.
                    syncComplete(context, object);
                }else if (objSyncResponse!=null && objSyncResponse.getStatus()==0){
                    syncFail(objSyncResponse.getMessage());
                }else {
                    // A null response only posts this message; neither fail nor success is
                    // signalled from this branch.
                    sendMessage("Payment details sync server failed");
                }


            }

            @Override
            public void onFailure(String e) {
                syncFail("Payment details sync server failed");
            }

            @Override
            public void onFinish() {

            }


        });
    }

    private void syncComplete(Context context, Paymentdetails object) {
        sendMessage("Payment detail update local db");
        // Passes the same record that was posted back to the DAO so the local store can record it
        // as sent.
        new CollectionDetailDao().getObservabletForSycl(context, object).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                if (databaseCallbackModel.isStatus()){
                    sendMessage("Payment detail update local db completed");
                    // This is the same success-then-next pair used in the empty case, so the
                    // listener sees one ending for either path.
                    onPaymentDetailsSyncInterface.onPaymentDetailsSyncSucess();
                    onPaymentDetailsSyncInterface.onPaymentDetailsSyncNext(true);
                }else {
                    // A false status here only sends a message, unlike onFailure, which also calls
                    // the failure callback.
                    sendMessage("Payment detail update local db failed");
                }
            }

            @Override
            public void onFailure(String e) {
                syncFail("Payment detail update local db failed");
            }

            @Override
            public void onNext(DatabaseCallbackModel objCollectionCallbackModel) {
                super.onNext(objCollectionCallbackModel);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    private void sendMessage(String message) {
        onPaymentDetailsSyncInterface.onPaymentDetailsSyncStatusMessage(message);
    }

    /**
     * The message goes out before the failure signal, so the listener already holds the reason
     * when it handles the failure.
     */
    private void syncFail(String message) {
        onPaymentDetailsSyncInterface.onPaymentDetailsSyncStatusMessage(message);
        onPaymentDetailsSyncInterface.onPaymentDetailsSyncFail();
    }

    /**
     * Implemented by the coordinator of the sync steps; status messages may arrive many times,
     * while fail, or success followed by next(true), ends this step.
     */
    public interface OnPaymentDetailsSyncInterface {
        void onPaymentDetailsSyncStatusMessage(String message);
        void onPaymentDetailsSyncFail();

        void onPaymentDetailsSyncSucess();

        void onPaymentDetailsSyncNext(boolean next);
    }
}
