/*
 * Feeds the dashboard screen from two sources. A server fetch stores the trip id and status in
 * preferences, replaces the local notice table and then sends the notices to the view.
 * getDashBoardDataFromDB instead computes delivery, stock and cash or cheque totals from the local
 * invoice and collection tables, and sends them along with the notices. A separate chain,
 * getAttendanceStatus followed by getAttendanceList, stores day, accommodation and warehouse punch
 * states as 0, 1 or 2 in preferences. Results and errors reach the screen through DashBoardVIew
 * callbacks.
 */
package com.jalnerex.distribution.fragments.dashboard;

import android.content.Context;

import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.NoticeDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.fragments.attendance.AttendanceFragment;
import com.jalnerex.distribution.model.NetworkResponse.attendance.ArrListItem;
import com.jalnerex.distribution.model.NetworkResponse.attendance.NetworkResponseAttendananceList;
import com.jalnerex.distribution.model.NetworkResponse.dashboard.DashBoardNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.MandatoryList;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.NetworkResponseMandatoryList;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.DashboardDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.NoticeDaoModel;
import com.jalnerex.distribution.network.DatabaseCallback;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

import rx.Observable;

public class DashBoardPresenter extends BasePresenter<DashBoardVIew> {

    DashBoardPresenter(DashBoardVIew view) {
        super.attachView(view);
    }

    public void getDashBoardData(Context context) {
        // Offline, this call does nothing and reports no error; callers that want local totals
        // must call getDashBoardDataFromDB themselves.
        if (isNetworkConnected(context)) {
            getDashBoardDataFormServer(context);
        }
    }

    private void getDashBoardDataFormServer(Context context) {
        view.onShowApiLoadet();
        String userId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();
        addSubscribe(apiStores.getDashboardData(userId),
                new NetworkCallback<DashBoardNetworkResponse>() {

                    @Override
                    public void onSuccess(DashBoardNetworkResponse response) {
                        view.onHideApiLoaader();
                        // Only status 1 counts as success. Any other status shows the server's
                        // message and leaves the stored data unchanged.
                        if (response.getStatus() == 1) {
                            syncDashBoardDataBase(context, response);
                        } else {
                            view.onError(response.getMsg());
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
     * The notices are read only when the write reports success. A false status from updateDatabase
     * hides the loader and shows a database error.
     */
    private void syncDashBoardDataBase(Context context, DashBoardNetworkResponse networkResponse) {
        view.onShowApiLoadet();
        // updateDatabase runs when its argument is evaluated, before the subscription exists. The
        // preference and notice writes therefore happen on the calling thread, and the Observable
        // only carries the finished status.
        addBackGroundSubscribe(updateDatabase(context, networkResponse),
                new DatabaseCallback<DatabaseCallbackModel>() {

                    @Override
                    public void onSuccess(DatabaseCallbackModel model) {
                        view.onHideApiLoaader();
                        if (model.isStatus()) {
                            getNoticeata(context);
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


    private Observable updateDatabase(Context context, DashBoardNetworkResponse networkResponse) {
        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel<>();
        try {
            NoticeDao noticeDao = new NoticeDao();
            if (networkResponse != null) {
                // Trip id and status are stored before the notice table is touched, so they are
                // kept even if the notice write throws.
                ObjectFactory.getInstance(context).getAppPreferenceManager().setTripId(networkResponse.getTripId());
                ObjectFactory.getInstance(context).getAppPreferenceManager().setTripstatus(networkResponse.getTripstatus());
                // Notices are replaced wholesale by a delete and then an insert. If the insert
                // throws after the delete, the table is left empty and the status is false.
                noticeDao.deleteNoticeData(context);
                noticeDao.insertData(context, networkResponse.getArrNotice());
                databaseCallbackModel.setStatus(true);
            } else {
                databaseCallbackModel.setStatus(false);
            }
        } catch (Exception e) {
            databaseCallbackModel.setStatus(false);
        }
        return Observable.just(databaseCallbackModel);
    }

    /**
     * Reads the freshly stored notices back from the database and hands them to the view, which
     * also refreshes its trip label from the trip status just saved.
     */
    private void getNoticeata(Context context) {

        NoticeDao noticeDao = new NoticeDao();
        ArrayList<NoticeDaoModel> responseModel = noticeDao.getNoticeList(context);
        view.onNoticeList(responseModel);
    }


    /**
     * Counts invoice item rows whose pending quantity is above zero, not the quantities
     * themselves: rows pending 3, 0 and 2 give 2. Rows with zero or negative pending quantity are
     * not counted.
     */
    private int totalPendingProducts(Context context) {
        InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
        ArrayList<InvoiceDetailDaoModel> productsList = invoiceDetailDao.getAllInvoiceItems(context);
        int totalPendingproducts = 0;
        for (int i = 0; i < productsList.size(); i++) {
            if (productsList.get(i).getPendingQty() > 0) {
                totalPendingproducts = totalPendingproducts + 1;
            }
        }
        return totalPendingproducts;
    }

    /**
     * Builds the dashboard totals from local tables on the caller's thread and delivers them
     * synchronously, followed by the stored notices.
     */
    public void getDashBoardDataFromDB(Context context) {
        InvoiceDao dao = new InvoiceDao();
        double chequecollectedAmount = 0;
        double cashcollectedAmount = 0;
        DashboardDaoModel daoModel = new DashboardDaoModel();
        CollectionDetailDao collectionDetailDao = new CollectionDetailDao();
        dao.getAllPendingInvoiceList(context, "0");
        ArrayList<InvoiceDaoModel> productList = dao.getInvoiceAllList(context);
        int totalQty = 0;
        InvoiceDetailDao invoiceDetailDao = new InvoiceDetailDao();
        // Sums the ordered quantity over every detail row of every invoice: one invoice with items
        // of 5 and 3 and another with 4 give 12.
        for (int i = 0; i < productList.size(); i++) {
            String deliveryNo = productList.get(i).getDeliveryNo();
            ArrayList<InvoiceDetailDaoModel> productListModels = invoiceDetailDao.getAllInvoiceDetails(context, deliveryNo);
            int totalItemQty = 0;
            for (int j = 0; j < productListModels.size(); j++) {
                int qty = productListModels.get(j).getQty();
                totalItemQty = totalItemQty + qty;
            }
            totalQty = totalQty + totalItemQty;
        }
        DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = deliveredProductDao.getAllInvoiceData(context);
        int deliveredQty = 0;
        for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {
            int qty = invoiceDetailDaoModels.get(i).getDeliveryQty();
            deliveredQty = deliveredQty + qty;
        }
        ArrayList<CollectionDetailDaoModel> chequeDetailDaoModels = collectionDetailDao.getCheckDetails(context, "cheque");
        ArrayList<CollectionDetailDaoModel> cashDetailDaoModels = collectionDetailDao.getCheckDetails(context, "cash");

        for (int i = 0; i < chequeDetailDaoModels.size(); i++) {
            // Amounts are stored as strings and parsed here. A value that is not a number throws
            // NumberFormatException, and nothing is sent to the view.
            chequecollectedAmount = chequecollectedAmount + Double.valueOf(chequeDetailDaoModels.get(i).getAmount());
        }
        for (int i = 0; i < cashDetailDaoModels.size(); i++) {
            cashcollectedAmount = cashcollectedAmount + Double.valueOf(cashDetailDaoModels.get(i).getAmount());
        }

        daoModel.setTotalStoctItems(totalPendingProducts(context));
        daoModel.setTotalchequeCount(dao.gettotalCollectionCount(context, "CHEQUE ON DELIVERY"));
        daoModel.setTotalcashCount(dao.gettotalCollectionCount(context, "CASH ON DELIVERY"));
        daoModel.setChequeCount(dao.gettotalCollectedCount(context, "CHEQUE ON DELIVERY"));
        // The cheque total is truncated to a whole number (1250.75 becomes 1250), while the cash
        // total keeps its fraction so the view can round it.
        daoModel.setChequeAmount((int) chequecollectedAmount);
        daoModel.setCollectedAmount(cashcollectedAmount);
        // Stock is ordered minus delivered: 12 ordered and 5 delivered give 7. If more was
        // delivered than ordered, the value is negative.
        daoModel.setStock(totalQty - deliveredQty);
        daoModel.setTodayCount(String.valueOf(dao.getTotalInvoiceCount(context)));
        daoModel.setPendingDeliveryCount(dao.getPendingInvoiceCount(context));
        // onDashboardData runs before onNoticeList, so the totals are on screen before the trip
        // label and slider update.
        view.onDashboardData(daoModel);
        NoticeDao noticeDao = new NoticeDao();
        ArrayList<NoticeDaoModel> responseModel = noticeDao.getNoticeList(context);
        view.onNoticeList(responseModel);
    }

    public void getAttendanceStatus(Context context) {
        view.onShowApiLoadet();
        String userId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();
        addSubscribe(apiStores.getMandatoryList(userId),
                new NetworkCallback<NetworkResponseMandatoryList>() {

                    @Override
                    public void onSuccess(NetworkResponseMandatoryList response) {
                        view.onHideApiLoaader();
                        // Only a true result stores the day status and goes on to fetch the
                        // attendance list. A false result resets the day status to 0 and skips
                        // that second request, leaving accommodation and warehouse status as they
                        // were.
                        if (response.isResult()) {
                            ArrayList<MandatoryList> mandatoryLists = response.getMandatoryLists();
                            setMandatoryList(context, mandatoryLists);
                            getAttendanceList(context);
                        } else {
                            ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onHideApiLoaader();
                        // A failure shows the message and likewise skips the attendance list
                        // request.
                        view.onError(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void getAttendanceList(Context context) {
        view.onShowApiLoadet();
        String userId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();
        addSubscribe(apiStores.getAttendanceList(userId),
                new NetworkCallback<NetworkResponseAttendananceList>() {

                    @Override
                    public void onSuccess(NetworkResponseAttendananceList response) {
                        view.onHideApiLoaader();
                        if (response.isResult()) {
                            setAttendanceList(context, response.getAttendances());
                        } else {
                            // A false result resets both the accommodation and the warehouse
                            // status to 0.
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

    /**
     * Sets accommodation and warehouse status from entries matching their master ids: 0 when
     * punch-in is "00:00:00", otherwise 1, then 2 when punch-out is anything but "00:00:00",
     * overriding the first value. For example, in 08:30:00 with out 00:00:00 gives 1, and out
     * 17:00:00 gives 2. Entries with other ids are ignored, a repeated id leaves the last entry's
     * value, and an id absent from the list keeps its stored status.
     */
    private void setAttendanceList(Context context, ArrayList<ArrListItem> arrList) {
        for (int i = 0; i < arrList.size(); i++) {
            if (arrList.get(i).getMasterId().equals(String.valueOf(AttendanceFragment.ACCOMMADATION))) {
                if(arrList.get(i).getPunchIn().equals("00:00:00")) {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(0);
                }else {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(1);

                }
                if(!arrList.get(i).getPunchOut().equals("00:00:00")){
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(2);
                }
            }
            if (arrList.get(i).getMasterId().equals(String.valueOf(AttendanceFragment.WAREHOUSE))) {
                if(arrList.get(i).getPunchIn().equals("00:00:00")) {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(0);
                }else {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(1);
                }
                if(!arrList.get(i).getPunchOut().equals("00:00:00")){
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(2);
                }
            }

        }
    }

    /**
     * Only the first entry is examined, and only when its master id is "1"; any other id leaves
     * the stored day status unchanged. A null or empty list resets it to 0.
     */
    private void setMandatoryList(Context context, ArrayList<MandatoryList> manaditoryList) {
        if (manaditoryList != null && !manaditoryList.isEmpty()) {
            MandatoryList mandatoryList = manaditoryList.get(0);
            if (mandatoryList.getMasterId().equals("1")) {
                if(mandatoryList.getPunchIn().equals("00:00:00")) {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(0);
                }else {
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(1);
                }
                // The punch-out check comes after the punch-in check, so a recorded punch-out sets
                // 2 whatever the punch-in was, as in setAttendanceList.
                if(!mandatoryList.getPunchOut().equals("00:00:00")){
                    ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(2);
                }
            }
        }else {
            ObjectFactory.getInstance(context).getAppPreferenceManager().settDayStatusStatus(0);
        }
    }
}
