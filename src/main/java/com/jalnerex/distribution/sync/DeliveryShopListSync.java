/*
 * Uploads delivery shop rows that the local database marks as not yet synced, then marks them
 * synced locally once the server accepts them. The flow is a chain of callbacks: a DeliveryShopDao
 * query, then the updateSerialNo POST, then a second DeliveryShopDao update. Each runs on the io
 * scheduler, with results delivered on the Android main thread. Progress and failure go to the
 * OneliveryShopListSyncInterface listener, which must be set before syncDeliveryShopListTable is
 * called.
 */
package com.jalnerex.distribution.sync;

import android.content.Context;

import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.model.NetworkResponse.sync.SyncResponse;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.network.NetworkClient;
import com.jalnerex.distribution.network.NetworkStores;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeliveryShopListSync {
    private Context context;
    /**
     * Package-visible so DataBaseDataSyncManager can assign itself directly; this class only reads
     * it.
     */
    OneliveryShopListSyncInterface oneDliveryShopListSyncInterface;
    boolean DeliveryShopListSyncComplete = false;

    DeliveryShopListSync(Context context) {
        this.context = context;

    }

    void syncDeliveryShopListTable(Context context) {
        isDeliveryShopListTableSync(context);
    }

    private void isDeliveryShopListTableSync(Context context) {
        // subscribeOn moves the database query to an io thread and observeOn brings the result
        // back to the main thread, so every listener call in this class happens on the main
        // thread.
        new DeliveryShopDao().getObservabletNotSyncShoplistataList(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
                    @Override
                    public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                        if (databaseCallbackModel.isStatus()) {
                            ArrayList<DeliveryShopDaoModel> deliveryShopDaoModels = new ArrayList<>();
                            deliveryShopDaoModels.addAll((ArrayList<DeliveryShopDaoModel>) databaseCallbackModel.getmArrayList());
                            // With nothing to upload, the server call is skipped and the step
                            // reports success and next(true) at once, so the chain moves on to
                            // invoices. For example, 0 unsynced rows give one status message, then
                            // success, then next; 3 rows go to updateAPI.
                            if (deliveryShopDaoModels.size() > 0) {
                                sendMessage("DeliveryShopList_nonsync_data_fetch_completed");
                                updateAPI(context, deliveryShopDaoModels);

                            } else {
                                sendMessage("empty DeliveryShopList_nonsync_data_fetch_completed");
                                oneDliveryShopListSyncInterface.onDeDliveryShopListSyncSucess();
                                oneDliveryShopListSyncInterface.onDeliveryShopListSyncNext(true);
                            }
                        } else {
                            syncFail("DeliveryShopList_sync_fail");
                        }
                    }

                    @Override
                    public void onFailure(String appErrorMessage) {
                        syncFail("DeliveryShopList_sync_fail");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * Sends all unsynced rows in one request. The same list is then passed to syncComplete, so the
     * rows marked synced are exactly the rows that were sent.
     */
    private void updateAPI(Context context, ArrayList<DeliveryShopDaoModel> shopDaoModels) {
        sendMessage("DeliveryShopList_nonsync_data_started");
        NetworkClient.getRetrofit().create(NetworkStores.class)
                .postDeliveryShopList(shopDaoModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkCallback<SyncResponse>() {
                    @Override
                    public void onSuccess(SyncResponse syncResponse) {
                        // Status 1 means the server accepted the rows. Status 0 fails the step
                        // with the server's own message as the status text. For example, status 0
                        // with message X gives the listener status message X and then
                        // onDeliveryShopListSyncFail. A null response or any other status fails
                        // with a fixed message.
                        if (syncResponse != null && syncResponse.getStatus() == 1) {
                            sendMessage("DeliveryShopList_sync_server_complete");
                            syncComplete(context, shopDaoModels);
                        } else if (syncResponse != null && syncResponse.getStatus() == 0) {
                            syncFail(syncResponse.getMessage());
                        } else
                            syncFail("\"DeliveryShopList_sync_server_fail");

                    }

                    @Override
                    public void onFailure(String appErrorMessage) {
                        syncFail("DeliveryShopList_sync_server_fail");
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    /**
     * Runs only after the server accepted the rows. Success and next(true) are sent only when the
     * local update also reports status true.
     */
    private void syncComplete(Context context, ArrayList<DeliveryShopDaoModel> shopDaoModels) {
        sendMessage("expense_update_localdb");
        new DeliveryShopDao().getObservabletForSycl(context, shopDaoModels).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onSuccess(DatabaseCallbackModel databaseCallbackModel) {
                if (databaseCallbackModel.isStatus()) {
                    sendMessage("\"DeliveryShopList_update_localdb_complete");
                    oneDliveryShopListSyncInterface.onDeDliveryShopListSyncSucess();
                    oneDliveryShopListSyncInterface.onDeliveryShopListSyncNext(true);
                } else {
                    syncFail("expense_update_localdb_fail");
                }
            }

            @Override
            public void onFailure(String appErrorMessage) {
                syncFail("expense_update_localdb_fail");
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
        oneDliveryShopListSyncInterface.onDeliveryShopListSyncStatusMessage(message);
    }

    /**
     * Every failure path sends its text as a status message first and then calls the fail
     * callback, so the listener learns why before it learns that the step failed.
     */
    private void syncFail(String message) {
        oneDliveryShopListSyncInterface.onDeliveryShopListSyncStatusMessage(message);
        oneDliveryShopListSyncInterface.onDeliveryShopListSyncFail();
    }

    public interface OneliveryShopListSyncInterface {
        void onDeDliveryShopListSyncSucess();

        void onDeliveryShopListSyncStatusMessage(String message);

        void onDeliveryShopListSyncNext(boolean next);

        void onDeliveryShopListSyncFail();
    }
}
