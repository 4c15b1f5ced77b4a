/*
 * Caches the dashboard counts from a network response in one SQLite table and reads them back into
 * a DashboardDaoModel. insertData adds a row without removing older ones, so keeping a single
 * current row depends on deleteDashBoardData running first. getDashBoardData walks every row, and
 * each later row overwrites the fields set by earlier ones. An empty table or a read error yields
 * a model with its default field values.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.dashboard.DashBoardNetworkResponse;
import com.jalnerex.distribution.model.daoModel.DashboardDaoModel;
import com.jalnerex.distribution.utils.DatabaseHandler;

public class DashboardDao {

    public static final String DASHBOARD_TABLE = "dashboard_table";

    /**
     * Read back as a string, while the other counts are read as ints.
     */
    public static final String DASHBOARD_TODAY_COUNT = "Today_Count";

    public static final String DASHBOARD_DELIVERY_COUNT = "Delivery_Count";


    public static final String DASHBOARD_PENDING_DELIVERY_COUNT = "Pending_DeliveryCount";

     public static final String DASHBOARD_GRV = "GRV";

     public static final String DASHBOARD_STOCK = "Stock";

     public static final String DASHBOARD_PENDING_SERVICE_REQUEST = "Pending_Service_Request";

     public static final String DASHBOARD_APPROVED_REQUEST = "Approved_Request";

     /**
      * Read back with getInt, so the model receives it as an int.
      */
     public static final  String DASHBOARD_COLLECTEDAMOUNT = "Collected_Amount";


    private SQLiteDatabase getDashboardDao(Context context) {
        DatabaseHandler db = DatabaseHandler.getHelper(context);

        return db.getWritableDatabase();
    }

    public void insertData(Context context, DashBoardNetworkResponse networkResponse) {

        SQLiteDatabase db = getDashboardDao(context);

        // The single insert is wrapped in a transaction; an exception before
        // setTransactionSuccessful rolls it back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(DASHBOARD_TODAY_COUNT, networkResponse.getIntTodayCount());
            values.put(DASHBOARD_DELIVERY_COUNT, networkResponse.getIntDeliveryCount());
            values.put(DASHBOARD_TODAY_COUNT, networkResponse.getIntTodayCount());
            values.put(DASHBOARD_PENDING_DELIVERY_COUNT, networkResponse.getIntPendingDeliveryCount());
            values.put(DASHBOARD_GRV, networkResponse.getIntGRVCount());
            values.put(DASHBOARD_STOCK, networkResponse.getIntStockCount());
            values.put(DASHBOARD_PENDING_SERVICE_REQUEST, networkResponse.getIntPendingServiceRequestCount());
            values.put(DASHBOARD_APPROVED_REQUEST, networkResponse.getIntApprovedRequest());
            values.put(DASHBOARD_COLLECTEDAMOUNT,networkResponse.getIntCollectedAmount());

            // Appends a row; earlier rows stay until deleteDashBoardData clears them.
            db.insert(DASHBOARD_TABLE, null, values);

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    /**
     * Clears every cached row; errors are printed and swallowed.
     */
    public void deleteDashBoardData(Context context) {
        try {
            SQLiteDatabase db = getDashboardDao(context);

            db.delete(DASHBOARD_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the model built by getDataFromTable; with no rows, every field keeps the value a new
     * DashboardDaoModel has.
     */
    public DashboardDaoModel getDashBoardData(Context context) {
        DashboardDaoModel dashboardDaoModel = new DashboardDaoModel();
        try{
            String mDashbord  = "SELECT * FROM "+DASHBOARD_TABLE;
            dashboardDaoModel = getDataFromTable(context,mDashbord);
        }catch (Exception e){
            e.printStackTrace();
        }


        return  dashboardDaoModel;
    }



    /**
     * Fills one model from every row in cursor order, so with rows A then B the result holds B's
     * values; on an error it prints it and returns the partly filled model.
     */
    private  DashboardDaoModel getDataFromTable(Context context,String mDashboardQuery){
        DashboardDaoModel dashboardDaoModel = new DashboardDaoModel();
        Cursor cursor = null;
        try{

            SQLiteDatabase db = getDashboardDao(context);

            cursor = db.rawQuery(mDashboardQuery, null);
            while (cursor.moveToNext()) {
                dashboardDaoModel.setTodayCount(cursor.getString(cursor.getColumnIndex(DASHBOARD_TODAY_COUNT)));
                dashboardDaoModel.setDeliveryCount(cursor.getInt(cursor.getColumnIndex(DASHBOARD_DELIVERY_COUNT)));
                dashboardDaoModel.setPendingDeliveryCount(cursor.getInt(cursor.getColumnIndex(DASHBOARD_PENDING_DELIVERY_COUNT)));
                dashboardDaoModel.setGrv(cursor.getInt(cursor.getColumnIndex(DASHBOARD_GRV)));
                dashboardDaoModel.setStock(cursor.getInt(cursor.getColumnIndex(DASHBOARD_STOCK)));
                dashboardDaoModel.setPendingServiceRequest(cursor.getInt(cursor.getColumnIndex(DASHBOARD_PENDING_SERVICE_REQUEST)));
                dashboardDaoModel.setApprovedRequest(cursor.getInt(cursor.getColumnIndex(DASHBOARD_APPROVED_REQUEST)));
                dashboardDaoModel.setCollectedAmount(cursor.getInt(cursor.getColumnIndex(DASHBOARD_COLLECTEDAMOUNT)));


            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed even when the read throws.
            if (cursor != null) cursor.close();
        }

        return  dashboardDaoModel;

    }

}
