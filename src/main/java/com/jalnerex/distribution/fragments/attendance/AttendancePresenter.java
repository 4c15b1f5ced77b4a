/*
 * Fetches attendance records, attendance types and the mandatory list from the API, posts check-in
 * and check-out updates, and checks the local database for records still waiting to sync. Each
 * network method shows the loader, subscribes through addSubscribe, and hides the loader on
 * success or failure before passing data or an error message to AttendanceView. Successful
 * check-ins write status code 1 and check-outs write 2 into the app preferences, the same codes
 * the list adapter writes while binding rows. view and apiStores come from BasePresenter, and the
 * constructor attaches the view before any method uses it.
 */
package com.jalnerex.distribution.fragments.attendance;

import android.content.Context;
import android.util.Log;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.ResponseData;
import com.jalnerex.distribution.model.NetworkResponse.attendance.NetworkResponseAttendananceList;
import com.jalnerex.distribution.model.NetworkResponse.attendanceTypr.NetworkResponseAttendance;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.NetworkResponseMandatoryList;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.sync.DataBaseDataSyncManager;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

import rx.Observable;

public class AttendancePresenter extends BasePresenter<AttendanceView> implements DataBaseDataSyncManager.OnDataBaseDataSyncManagerInterface {



    /**
     * The view is attached first because every public method calls view right away.
     */
    AttendancePresenter(AttendanceView attendanceView) {
        super.attachView(attendanceView);
    }

    /**
     * Sends the request without a connectivity check; a network error reaches the view through
     * onFailure.
     */
    public void getAttendanceList(final Context context) {
        view.onShowApiLoadet();
        Observable<NetworkResponseAttendananceList> observable = apiStores.getAttendanceList(ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId());
        addSubscribe(observable, new NetworkCallback<NetworkResponseAttendananceList>() {
            @Override
            public void onSuccess(NetworkResponseAttendananceList data) {
                view.onHideApiLoaader();
                if (data.isResult()) {
                    view.setAttendanceList(data.getAttendances());
                }else {
                    // A false result resets both status codes to 0 and gives the view neither a
                    // list nor an error, so what is on screen stays as it was.
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(0);
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(0);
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

    public void getMandatoryList(final Context context) {
        // When offline, nothing is requested and the loader is never shown; only the error text
        // reaches the view.
        if (isNetworkConnected(context)) {
            view.onShowApiLoadet();
            Observable<NetworkResponseMandatoryList> observable = apiStores.getMandatoryList(ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId());
            addSubscribe(observable, new NetworkCallback<NetworkResponseMandatoryList>() {
                @Override
                public void onSuccess(NetworkResponseMandatoryList data) {
                    view.onHideApiLoaader();
                    if (data.isResult()) {
                        view.setMandatoryList(data.getMandatoryLists());
                    }else {
                        // A false result resets the day status code to 0 without notifying the
                        // view.
                        ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(0);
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
        }else {
            view.onError("Please connect to internet");
        }
    }

    public void getAttendanceTypeList(final Context context) {
        if (isNetworkConnected(context)) {
           view.onShowApiLoadet();
            Observable<NetworkResponseAttendance> observable = apiStores.getAttendanceTypeList();
            addSubscribe(observable, new NetworkCallback<NetworkResponseAttendance>() {
                @Override
                public void onSuccess(NetworkResponseAttendance data) {
                    view.onHideApiLoaader();
                    if (data.isResult()) {
                        view.setAttendanceTypeList(data.getArrCategoryList());
                    }else {
                        // Here a false result is shown to the user with the server's message.
                        view.onError(data.getMsg());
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
        }else {
            view.onError("Please connect to internet");
        }
    }

    /**
     * The master id and flag are sent as strings along with the stored country id and user id. The
     * last argument is empty here, whereas updateCheckOut puts desId in that place.
     */
    public void updateCheckin(final Context context, final int id, final String name, final int flag) {
        if (isNetworkConnected(context)) {
            view.onShowApiLoadet();
            Observable<ResponseData> observable = apiStores.updateAttenance(ObjectFactory.getInstance(context).getAppPreferenceManager().getcountry_id(),ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId(),String.valueOf(id),name,String.valueOf(flag),"");
            addSubscribe(observable, new NetworkCallback<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    view.onHideApiLoaader();
                    if (data.isResult()) {

                        // Only the matching status moves to 1; other ids change no preference. For
                        // DAY_STATUS a second check-in is posted for accommodation with the
                        // CHECKIN flag. That request shows the loader again and, if it succeeds,
                        // sets accommodation to 1 and calls StatusUpdated a second time.
                        if (id == AttendanceFragment.ACCOMMADATION)
                        {
                            ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(1);
                        }else if (id == AttendanceFragment.WAREHOUSE)
                        {
                            ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(1);
                        }else if (id == AttendanceFragment.DAY_STATUS)
                        {
                            updateCheckin(context,AttendanceFragment.ACCOMMADATION, "Accommodation", AttendanceFragment.CHECKIN);
                        }
                        // Runs for every successful id. For DAY_STATUS it runs before the chained
                        // accommodation request has answered.
                        view.StatusUpdated();
                    }else {
                        view.onError(data.getMsg());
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
        }else {
            view.onError("Please connect to internet");
        }
    }


    /**
     * Uses the same endpoint as updateCheckin, with desId sent as the last argument instead of an
     * empty string.
     */
    public void updateCheckOut(final Context context, final int masterid, final String name, final int flag,int desId) {
        if (isNetworkConnected(context)) {
            view.onShowApiLoadet();
            Observable<ResponseData> observable = apiStores.updateAttenance(ObjectFactory.getInstance(context).getAppPreferenceManager().getcountry_id(),ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId(),String.valueOf(masterid),name,String.valueOf(flag),String.valueOf(desId));
            addSubscribe(observable, new NetworkCallback<ResponseData>() {
                @Override
                public void onSuccess(ResponseData data) {
                    view.onHideApiLoaader();
                    if (data.isResult()) {
                        // Success moves accommodation or warehouse status to 2. Any other master
                        // id changes no preference but still triggers StatusUpdated.
                        if (masterid == AttendanceFragment.ACCOMMADATION){
                            ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(2);
                        }else if (masterid == AttendanceFragment.WAREHOUSE)
                        {
                            ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(2);
                        }
                        view.StatusUpdated();
                    }else {
                        view.onError(data.getMsg());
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
        }else {
            view.onError("Please connect to internet");
        }
    }

    /**
     * The result reaches the view through view.isSyncNeeded inside isDataSyncObservable, not
     * through these callbacks. onFinish only hides the loader shown here.
     */
    public void isDataSync(Context context) {
        view.onShowApiLoadet();
        // isDataSyncObservable is evaluated as an argument, so all database queries and the
        // isSyncNeeded callback run on the calling thread before addBackGroundSubscribe is
        // reached. The subscription then emits only the model already built.
        addBackGroundSubscribe(isDataSyncObservable(context, view), new DatabaseCallback<DatabaseCallbackModel>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(DatabaseCallbackModel data) {

            }

            @Override
            public void onFinish() {
                view.onHideApiLoaader();
            }

            @Override
            public void onNext(DatabaseCallbackModel databaseDataSyncResponseModel) {
                super.onNext(databaseDataSyncResponseModel);
            }
        });
    }

    /**
     * Runs six DAO queries for unsynced shops, invoices, delivered products, images, collection
     * details and cheque images. Any non-empty result sets the flag. For example, no unsynced
     * shops or invoices but one cheque image still gives true.
     */
    private Observable<DatabaseCallbackModel> isDataSyncObservable(Context context, AttendanceView view) {
        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        boolean isSyncNeeded = false;
        try {
            ArrayList<DeliveryShopDaoModel> shopDaoModelArrayList = new DeliveryShopDao().getNotSyncData(context);
            ArrayList<InvoiceDaoModel> invoiceDaoModelArrayList = new InvoiceDao().getNotSyncData(context);
            ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModelArrayList = new DeliveredProductDao().getNotSyncData(context);
            ArrayList<ImageDaoModel> imageDaoModelArrayList = new ImageDao().getNotSyncData(context);
            ArrayList<CollectionDetailDaoModel> collectionDetailDaoModelArrayList = new CollectionDetailDao().getNotSyncData(context);
            ArrayList<ImageDaoModel> chequeArrayList = new ChequeImageDao().getNotSyncChequeImage(context);
            if (shopDaoModelArrayList.size() > 0 || invoiceDaoModelArrayList.size() > 0 || invoiceDetailDaoModelArrayList.size() > 0 ||
                    imageDaoModelArrayList.size() > 0 || collectionDetailDaoModelArrayList.size() > 0 || chequeArrayList.size() > 0)
                isSyncNeeded = true;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into text before it is logged.
            Log.d("e", String.valueOf(e.getMessage()));
            isSyncNeeded = true;
        }
        // If any query throws, isSyncNeeded is true and the view is told a sync is needed.
        view.isSyncNeeded(isSyncNeeded);
        // The status mirrors the flag the view was just given, so subscribers see the same value.
        databaseCallbackModel.setStatus(isSyncNeeded);
        return Observable.just(databaseCallbackModel);
    }

    /**
     * These listener callbacks have empty bodies, so no sync progress, message or failure is
     * passed to the view from here.
     */
    @Override
    public void onDataBaseDataSyncNext(boolean isSuccessAll) {

    }

    @Override
    public void onDataBaseDataMessage(String message) {

    }

    @Override
    public void onDataBaseDataSyncFail() {

    }

    @Override
    public void onDataBaseDataSyncSucess() {

    }
}
