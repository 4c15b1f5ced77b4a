/*
 * Keeps a local SQLite copy of the delivery shop list and tracks which rows still have local
 * changes to upload. Rows from the server enter through insertData already flagged as synced.
 * Check-in and check-out times and the serial-number order are edited through updates that find
 * rows by customer code and set the flag back to 0. getNotSyncData and its Observable wrapper hand
 * those pending rows to an upload step, and getObservabletForSycl then flags the sent shops as
 * synced again. Every read goes through getDataFromTable, which maps cursor rows to
 * DeliveryShopDaoModel and formats the stored epoch times.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist.DeliveryListItem;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;

public class DeliveryShopDao {
    public static final String DELIVERY_SHOP_TABLE = "delivery_shop_table";
    /**
     * Sync flag: 1 means the row is as the server sent it or has been uploaded, and 0 means a
     * local edit is waiting. getDataFromTable treats only the value 1 as synced.
     */
    public static final String DELIVERY_IS_SYNC = "delivery_is_sync";
    public static final String DELIVERY_IS_SYNC_DATE = "delivery_is_sync_date";
    public static final String DELIVERY_SHOP_CUSTOMER_CODE = "delivery_shop_customer_code";
    public static final String DELIVERY_SHOP_CUSTOMER_AREA = "delivery_shop_customer_area";
    public static final String DELIVERY_SHOP_CUSTOMER_NAME = "delivery_shop_customer_name";
    public static final String DELIVERY_SHOP_ID = "delivery_shop_id";
    public static final String DELIVERY_SHOP_DELIVERY_STATUS = "delivery_shop_deliverystatus";
    public static final String DELIVERY_SHOP_TOTAL_ITEMS = "delivery_shop_total_items";
    public static final String DELIVERY_SHOP_DELIVERYTYPE = "delivery_shop_deliverytype";
    public static final String DELIVERY_SHOP_DELIVERYMODE = "delivery_shop_deliverymode";
    public static final String DELIVERY_SHOP_INVOICE_NO = "delivery_shop_invoice_no";
    public static final String DELIVERY_SHOP_INVOICE_DATE = "delivery_shop_invoice_date";
    public static final String DELIVERY_SHOP_TOTAL_INVOICE = "delivery_shop_total_invoice";
    /**
     * The SQL string is spelled differently from the constant name; the string must match the
     * column in the table, so changing it here alone would break every read and write of the
     * latitude.
     */
    public static final String DELIVERY_SHOP_LATITUDE = "delivery_shop_lattitude";
    public static final String DELIVERY_SHOP_LONGITUDE = "delivery_shop_longitude";
    public static final String DELIVERY_SHOP_SL_NO = "delivery_shop_sl_no";
    public static final String DELIVERY_CHECHINTIME = "delivery_chechintime";
    public static final String DELIVERY_CHECHOUTTIME = "delivery_chechouttime";
    public static final String DELIVERY_TRIP_ID = "delivery_trip_id";
    public static final String DELIVERY_NO = "delivery_no";
    /**
     * Every method in this class gets its database through this helper on each call instead of
     * holding one in a field.
     */
    private SQLiteDatabase getDeliveryShopDao(Context context) {
        DatabaseHandler databaseHandler = DatabaseHandler.getHelper(context);
        return databaseHandler.getWritableDatabase();
    }

    /**
     * Inserts one row per list item inside a single transaction, so readers see either the whole
     * batch or none of it when an exception escapes the loop.
     */
    public void insertData(Context context, ArrayList<DeliveryListItem> mDeliveryShopList) {

        SQLiteDatabase db = getDeliveryShopDao(context);
        db.beginTransaction();
        try {

            // One ContentValues object is reused for every row; this works because each iteration
            // puts every key again, including both location keys in either branch, so no value
            // carries over from the previous item.
            ContentValues values = new ContentValues();
            for (int i = 0; i < mDeliveryShopList.size(); i++) {
                values.put(DELIVERY_SHOP_ID, mDeliveryShopList.get(i).getId());
                values.put(DELIVERY_SHOP_INVOICE_NO, mDeliveryShopList.get(i).getInvoiceNo());
                values.put(DELIVERY_SHOP_INVOICE_DATE, mDeliveryShopList.get(i).getInvoiceDate());
                values.put(DELIVERY_SHOP_DELIVERYTYPE, mDeliveryShopList.get(i).getDeliveryType());
                values.put(DELIVERY_SHOP_DELIVERYMODE, mDeliveryShopList.get(i).getDeliveryMode());
                values.put(DELIVERY_SHOP_CUSTOMER_CODE, mDeliveryShopList.get(i).getCustomerCode());
                values.put(DELIVERY_SHOP_CUSTOMER_NAME, mDeliveryShopList.get(i).getCustomerName());
                values.put(DELIVERY_SHOP_CUSTOMER_AREA, mDeliveryShopList.get(i).getCustomerArea());
                values.put(DELIVERY_SHOP_TOTAL_ITEMS, mDeliveryShopList.get(i).getTotalItems());
                values.put(DELIVERY_SHOP_TOTAL_INVOICE, mDeliveryShopList.get(i).getTotalInvoice());
                values.put(DELIVERY_SHOP_DELIVERY_STATUS, mDeliveryShopList.get(i).getDeliveryStatus());
                // Server rows start as synced, so they only show up in getNotSyncData after a
                // local update resets the flag.
                values.put(DELIVERY_IS_SYNC, 1);
                // Stores the text form of Constants.getCurrentDate(), while ImageDao stores the
                // getTime() value of the same call in its sync-date column.
                values.put(DELIVERY_IS_SYNC_DATE, String.valueOf(Constants.getCurrentDate()));
                values.put(DELIVERY_SHOP_SL_NO, mDeliveryShopList.get(i).getSlNo());
                values.put(DELIVERY_CHECHINTIME, mDeliveryShopList.get(i).getShopCheckinTime());
                values.put(DELIVERY_CHECHOUTTIME, mDeliveryShopList.get(i).getShopCheckOutTime());
                values.put(DELIVERY_TRIP_ID, mDeliveryShopList.get(i).getTripID());
                values.put(DELIVERY_NO, mDeliveryShopList.get(i).getDeliveryNo());

                // The longitude is copied only when the latitude is present, and both are stored
                // as empty strings when the latitude is null or "", so a row never has a longitude
                // without a latitude.
                if (mDeliveryShopList.get(i).getCustomerLattitude() != null && !mDeliveryShopList.get(i).getCustomerLattitude().equals("")) {
                    values.put(DELIVERY_SHOP_LATITUDE, mDeliveryShopList.get(i).getCustomerLattitude());
                    values.put(DELIVERY_SHOP_LONGITUDE, mDeliveryShopList.get(i).getCustomerLongitude());
                } else {
                    values.put(DELIVERY_SHOP_LATITUDE, "");
                    values.put(DELIVERY_SHOP_LONGITUDE, "");
                }

                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
                // such a row is skipped and the rest of the batch is still committed.
                db.insert(DELIVERY_SHOP_TABLE, null, values);

            }

            // Without this call, endTransaction in the finally block rolls back every insert made
            // in the loop.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    /**
     * Removes every row, synced or not, so local edits still flagged 0 are lost. Any exception is
     * printed and not passed to the caller.
     */
    public void deleteDeliveryShopDao(Context context) {

        SQLiteDatabase database;
        try {
            database = getDeliveryShopDao(context);
            database.delete(DELIVERY_SHOP_TABLE, null, null);

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // slectedItem names the column that receives the value
    public void updateCheckTIme(Context context, String deliveryShopId, String slectedItem, String current) {
        SQLiteDatabase db;
        try {
            db = getDeliveryShopDao(context);
            ContentValues values = new ContentValues();
            // The caller picks the column, for example DELIVERY_CHECHINTIME with the current epoch
            // milliseconds as text; getDataFromTable later runs Long.parseLong on both time
            // columns, so they must hold digits only or be empty.
            values.put(slectedItem, current);
            // Resetting the flag to 0 is what puts this row into the next getNotSyncData result.
            values.put(DELIVERY_IS_SYNC, 0);

            // The id is matched against the customer code column, so every row with that code is
            // updated, and a code with no rows changes nothing without any error.
            db.update(DELIVERY_SHOP_TABLE, values, DELIVERY_SHOP_CUSTOMER_CODE + " = ?", new String[]{String.valueOf(deliveryShopId)});

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query runs when this method is called, not when the Observable is subscribed.
     * getNotSyncData catches its own exceptions, so a failed read reaches the subscriber as an
     * empty list rather than a false status.
     */
    public Observable<DatabaseCallbackModel> getObservabletNotSyncShoplistataList(final Context context) {
        DatabaseCallbackModel mCallbackModel=new DatabaseCallbackModel<>();
        try {
            ArrayList<DeliveryShopDaoModel> mArrayList = getNotSyncData(context);
            mCallbackModel.setStatus(true);
            mCallbackModel.setmArrayList(mArrayList);
        } catch (Exception e) {
            e.printStackTrace();
            mCallbackModel.setStatus(false);
        }
        return  Observable.just(mCallbackModel);
    }

    public void updateSlNo(Context context,int position,  String deliveryShopId) {
        SQLiteDatabase db;
        try {
            db = getDeliveryShopDao(context);
            ContentValues values = new ContentValues();
            // getDeliveryShoplist sorts by this column, so the position given here sets where the
            // shop appears in that list; for example, 0 puts it ahead of a shop stored with 1.
            values.put(DELIVERY_SHOP_SL_NO, position);
            values.put(DELIVERY_IS_SYNC, 0);

            db.update(DELIVERY_SHOP_TABLE, values, DELIVERY_SHOP_CUSTOMER_CODE + " = ?", new String[]{String.valueOf(deliveryShopId)});

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStatus(Context context,String deliveryShopId) {
        SQLiteDatabase db;
        try {
            db = getDeliveryShopDao(context);
            ContentValues values = new ContentValues();
            // Unlike the other updates, this leaves the sync flag unchanged, so this change alone
            // does not put the row into getNotSyncData.
            values.put(DELIVERY_SHOP_DELIVERY_STATUS, "1");

            db.update(DELIVERY_SHOP_TABLE, values, DELIVERY_SHOP_CUSTOMER_CODE + " = ?", new String[]{String.valueOf(deliveryShopId)});

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs eagerly like the method above. updateUpdateSyncStatus swallows its own exceptions,
     * so the status is true even when the update fails.
     */
    public Observable<DatabaseCallbackModel> getObservabletForSycl(final Context context, ArrayList<DeliveryShopDaoModel> sent) {
        DatabaseCallbackModel mCallbackModel=new DatabaseCallbackModel<>();
        try {
            updateUpdateSyncStatus(context, sent);

            mCallbackModel.setStatus(true);
        } catch (Exception e) {
            e.printStackTrace();
            mCallbackModel.setStatus(false);
        }
        return  Observable.just(mCallbackModel);
    }

    /**
     * Flips the sent shops' rows with flag 0 to 1; rows changed during the upload stay at 0 unless
     * their shop was sent. The sync date column is not changed here.
     */
    private void updateUpdateSyncStatus(Context context, ArrayList<DeliveryShopDaoModel> sent) {
        SQLiteDatabase db;
        try {
            db = getDeliveryShopDao(context);
            ContentValues values = new ContentValues();
            values.put(DELIVERY_IS_SYNC, 1);

            for (int i = 0; i < sent.size(); i++) {
                // getCustomerId holds the customer code read from the table by getDataFromTable,
                // which is why it is matched against the customer code column here.
                db.update(DELIVERY_SHOP_TABLE, values, DELIVERY_IS_SYNC + " = 0 AND " + DELIVERY_SHOP_CUSTOMER_CODE + " = ?", new String[]{String.valueOf(sent.get(i).getCustomerId())});
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * If no row has this customer code, get(0) on the empty list throws IndexOutOfBoundsException.
     * If several rows share the code, the first one the query returns is used.
     */
    public DeliveryShopDaoModel getShopDetailByID(Context context, String deliveryShopId) {
        ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+DELIVERY_SHOP_TABLE+" WHERE "+DELIVERY_SHOP_CUSTOMER_CODE+" = ? ", new String[]{String.valueOf(deliveryShopId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList.get(0);
    }

    public ArrayList<DeliveryShopDaoModel> getNotSyncData(Context context) {
        ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
        try {
            // Rows with flag 0 are the ones edited locally by updateCheckTIme or updateSlNo since
            // the last successful sync.
            mArrayList = getDataFromTable(context,"SELECT * FROM "+DELIVERY_SHOP_TABLE+" WHERE "+DELIVERY_IS_SYNC+" = 0", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    public ArrayList<DeliveryShopDaoModel> getDeliveryShoplist(Context context) {
        ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+DELIVERY_SHOP_TABLE+" ORDER BY "+DELIVERY_SHOP_SL_NO+" ASC ", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    public ArrayList<DeliveryShopDaoModel> getDeliveryShoplistCustomerId(Context context) {
        ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
        try {
            // Same query and ordering as getDeliveryShoplist, so both methods return the same rows
            // in the same order.
            mArrayList = getDataFromTable(context,"SELECT * FROM "+DELIVERY_SHOP_TABLE+" ORDER BY "+DELIVERY_SHOP_SL_NO+" ASC ", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    /**
     * Maps each row of the query result to a model. If any step throws, the exception is printed
     * and the rows mapped so far are returned, so callers get a shorter list or an empty one
     * instead of an error.
     */
    private ArrayList<DeliveryShopDaoModel> getDataFromTable(Context context, String querry, String[] args) {
        ArrayList<DeliveryShopDaoModel> mArrayList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor mCursor = null;
        try {
            db = getDeliveryShopDao(context);
            // args fills the ? placeholders in order and may be null when the query has none.
            mCursor = db.rawQuery(querry, args);
            while (mCursor.moveToNext()) {
                DeliveryShopDaoModel mDeliveryShopDaoModel = new DeliveryShopDaoModel();
                mDeliveryShopDaoModel.setId(mCursor.getInt(mCursor.getColumnIndex(DELIVERY_SHOP_ID)));
                mDeliveryShopDaoModel.setInvoiceNo(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_INVOICE_NO)));
                mDeliveryShopDaoModel.setInvoiceDate(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_INVOICE_DATE)));
                mDeliveryShopDaoModel.setDeliveryType(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_DELIVERYTYPE)));
                mDeliveryShopDaoModel.setDeliveryMode(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_DELIVERYMODE)));
                // The customer code column goes into customerId, which the sync update and the
                // update methods use as the row key.
                mDeliveryShopDaoModel.setCustomerId(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_CUSTOMER_CODE)));
                mDeliveryShopDaoModel.setCustomerName(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_CUSTOMER_NAME)));
                mDeliveryShopDaoModel.setCustomerArea(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_CUSTOMER_AREA)));
                mDeliveryShopDaoModel.setTotalItems(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_TOTAL_ITEMS)));
                mDeliveryShopDaoModel.setTotalInvoice(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_TOTAL_INVOICE)));
                mDeliveryShopDaoModel.setDeliveryStatus(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_DELIVERY_STATUS)));
                mDeliveryShopDaoModel.setLatitude(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_LATITUDE)));
                mDeliveryShopDaoModel.setLongitude(mCursor.getString(mCursor.getColumnIndex(DELIVERY_SHOP_LONGITUDE)));
                mDeliveryShopDaoModel.setSlNo(mCursor.getInt(mCursor.getColumnIndex(DELIVERY_SHOP_SL_NO)));
                mDeliveryShopDaoModel.setTripId(mCursor.getString(mCursor.getColumnIndex(DELIVERY_TRIP_ID)));
                mDeliveryShopDaoModel.setDeliveryNo(mCursor.getString(mCursor.getColumnIndex(DELIVERY_NO)));
                // The driver id comes from the app preferences, not from the table, so every row
                // returned gets the current user's id.
                mDeliveryShopDaoModel.setDriverId(ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId());

                mDeliveryShopDaoModel.setShopCheckInTime(mCursor.getString(mCursor.getColumnIndex(DELIVERY_CHECHINTIME)));
                mDeliveryShopDaoModel.setShopCheckOutTime(mCursor.getString(mCursor.getColumnIndex(DELIVERY_CHECHOUTTIME)));

                // A null or empty time becomes "" together with an empty formatted time, so
                // callers never see null and Long.parseLong is never given an empty value.
                if (TextUtils.isEmpty(mDeliveryShopDaoModel.getShopCheckInTime())) {
                    mDeliveryShopDaoModel.setShopCheckInTime("");
                    mDeliveryShopDaoModel.setCheckInDateTime("");
                }else {
                    // The stored value is epoch milliseconds as text; for example "86400000"
                    // parses to 86400000L, which getDate formats as "1970-01-02 00:00:00" when the
                    // device time zone is UTC.
                    mDeliveryShopDaoModel.setCheckInDateTime(getDate(Long.parseLong(mDeliveryShopDaoModel.getShopCheckInTime())));
                }
                if (TextUtils.isEmpty(mDeliveryShopDaoModel.getShopCheckOutTime())) {
                    mDeliveryShopDaoModel.setShopCheckOutTime("");
                    mDeliveryShopDaoModel.setCheckOutDateTime("");
                }else {
                    mDeliveryShopDaoModel.setCheckOutDateTime(getDate(Long.parseLong(mDeliveryShopDaoModel.getShopCheckOutTime())));
                }

                // Only 1 counts as synced; 0, or a null read by getInt as 0, gives false.
                if(mCursor.getInt(mCursor.getColumnIndex(DELIVERY_IS_SYNC))==1){
                    mDeliveryShopDaoModel.setSync(true);
                }else {
                    mDeliveryShopDaoModel.setSync(false);
                }
                mCursor.getString(mCursor.getColumnIndex(DELIVERY_IS_SYNC_DATE));

                mArrayList.add(mDeliveryShopDaoModel);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here even when mapping fails part way, because the catch above
            // does not close it.
            if (mCursor != null) mCursor.close();
        }
        return mArrayList;
    }


    /**
     * Formats in the device's default time zone with a 24-hour clock, so 0 becomes "1970-01-01
     * 00:00:00" in UTC but shows a different hour in other zones.
     */
    private static String getDate(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified
        // format.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
