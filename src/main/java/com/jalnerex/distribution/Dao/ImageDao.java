/*
 * Stores delivery images in a local SQLite table under a delivery number, with a flag that says
 * whether each image has been uploaded. Images come either from the server through
 * insertDataNetwork, flagged 1, or from the device through insertData, flagged 0. The not-synced
 * queries collect flag-0 rows for upload, and getObservabletForSync then marks the uploaded ones
 * by IMAGE_ID. Every read goes through getDataFromTable, which turns cursor rows into
 * ImageDaoModel objects.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.imageDetails.ImageDetailsArrayNetworkResponse;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

import rx.Observable;

public class ImageDao {
    public static final String IMAGE_TABLE = "image_table";
    public static final String IMAGE_ID = "image_id";
    /**
     * 1 means the image came from the server or has been uploaded; 0 means it was saved on the
     * device and is waiting for upload.
     */
    public static final String IMAGE_IS_SYNC = "image_is_sync";
    public static final String IMAGE_IS_SYNC_DATE = "image_is_sync_date";
    public  static final  String IMAGE_INVOICE_ID="image_invoice_id";
    public  static final String IMAGE="image";
    private SQLiteDatabase getImageDao(Context context) {
        DatabaseHandler databaseHandler = DatabaseHandler.getHelper(context);
        return databaseHandler.getWritableDatabase();
    }

    /**
     * Server images are stored as already synced, so they never show up in the not-synced queries.
     */
    public void insertDataNetwork(Context context, ArrayList<ImageDetailsArrayNetworkResponse> mImageArrayList) {

        SQLiteDatabase db = getImageDao(context);
        db.beginTransaction();
        try {

            // Reused for every row; every key is put again on each iteration, so no value from an
            // earlier image carries over.
            ContentValues values = new ContentValues();
            for (int i = 0; i < mImageArrayList.size(); i++) {
                // The invoice id column is filled with the delivery number, and every lookup by
                // "invoice id" in this class compares against that value.
                values.put(IMAGE_INVOICE_ID, mImageArrayList.get(i).getDeliveryNo());
                values.put(IMAGE, mImageArrayList.get(i).getDeliveryImage());
                values.put(IMAGE_IS_SYNC, 1);
                // IMAGE_ID is not supplied, so its value comes from the table definition; it is
                // the key UpdateSyncStatus uses later.
                db.insert(IMAGE_TABLE, null, values);
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    public void insertData(Context context, ArrayList<ImageDaoModel> mImageArrayList) {

        SQLiteDatabase db = getImageDao(context);
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            for (int i = 0; i < mImageArrayList.size(); i++) {
                values.put(IMAGE_INVOICE_ID, mImageArrayList.get(i).getDeliveryNo());
                values.put(IMAGE, mImageArrayList.get(i).getImg());
                // Flag 0 puts these images into getNotSyncData and getNotSyncDatabYInvoiceId until
                // UpdateSyncStatus marks them.
                values.put(IMAGE_IS_SYNC, 0);
                db.insert(IMAGE_TABLE, null, values);
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    public void deleteData(Context context) {

        SQLiteDatabase mDatabase;
        try {
            mDatabase = getImageDao(context);
            // Deletes every image, including ones still flagged 0 that have not been uploaded.
            mDatabase.delete(IMAGE_TABLE, null, null);

            mDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ImageDaoModel> getImageListByInvoiceId(Context context, String deliveryNo) {
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+IMAGE_TABLE+" WHERE "+IMAGE_INVOICE_ID+" = ?", new String[]{String.valueOf(deliveryNo)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    public ArrayList<ImageDaoModel> getImageByID(Context context,int imageId) {
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+IMAGE_TABLE+" WHERE "+IMAGE_ID+" = " + imageId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    public ArrayList<ImageDaoModel> getNotSyncData(Context context) {
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+IMAGE_TABLE+" WHERE "+IMAGE_IS_SYNC+" = 0", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }
    public ArrayList<ImageDaoModel> getNotSyncDatabYInvoiceId(Context context,String deliveryNo) {
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        try {
            // Combines the delivery-number filter with the flag test, so only this delivery's
            // pending images are returned.
            mArrayList = getDataFromTable(context,"SELECT * FROM "+IMAGE_TABLE+" WHERE "+IMAGE_INVOICE_ID+" = ?" +"  AND "+IMAGE_IS_SYNC+" = 0", new String[]{String.valueOf(deliveryNo)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }
    /**
     * UpdateSyncStatus runs at call time and catches its own exceptions, so the Observable emits
     * status true even when no row was updated.
     */
    public Observable<DatabaseCallbackModel> getObservabletForSync(final Context context, ArrayList<ImageDaoModel> images) {
        DatabaseCallbackModel mModel=new DatabaseCallbackModel<>();
        try {
            UpdateSyncStatus(context, images);

            mModel.setStatus(true);
        } catch (Exception e) {
            e.printStackTrace();
            mModel.setStatus(false);
        }
        return  Observable.just(mModel);
    }
    /**
     * Every given image that is still unsynced becomes synced, and each one gets the same sync
     * date. Images saved during the upload stay unsynced.
     */
    public void UpdateSyncStatus(Context context, ArrayList<ImageDaoModel> images) {
        SQLiteDatabase db;
        try {
            db = getImageDao(context);
            ContentValues values = new ContentValues();
            values.put(IMAGE_IS_SYNC, 1);

            // Stored as the getTime() value of Constants.getCurrentDate(), not as formatted text;
            // getDataFromTable does not read this column back.
            values.put(IMAGE_IS_SYNC_DATE, Constants.getCurrentDate().getTime());

            for (int i = 0; i < images.size(); i++) {
                // Each update runs separately without a transaction, so if one throws, the images
                // updated before it stay marked as synced and the rest stay at 0.
                db.update(IMAGE_TABLE, values,IMAGE_IS_SYNC+" = 0 AND "+IMAGE_ID+" = ?" , new String[]{String.valueOf(images.get(i).getId())});
            }

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ImageDaoModel> getAllImage(Context context){
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        try {
            mArrayList = getDataFromTable(context,"SELECT * FROM "+IMAGE_TABLE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }
    private ArrayList<ImageDaoModel> getDataFromTable(Context context, String querry, String[] args) {
        ArrayList<ImageDaoModel> mArrayList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor mCursor = null;
        try {
            db = getImageDao(context);
            mCursor = db.rawQuery(querry, args);
            while (mCursor.moveToNext()) {
                ImageDaoModel mImageDaoModel = new ImageDaoModel();
                mImageDaoModel.setDeliveryNo(mCursor.getString(mCursor.getColumnIndex(IMAGE_INVOICE_ID)));
                mImageDaoModel.setImg(mCursor.getString(mCursor.getColumnIndex(IMAGE)));
                mImageDaoModel.setId(mCursor.getInt(mCursor.getColumnIndex(IMAGE_ID)));
                // Any flag other than 1, including 0 or null, is read as not synced.
                if(mCursor.getInt(mCursor.getColumnIndex(IMAGE_IS_SYNC))==1){
                    mImageDaoModel.setSync(true);
                }else {
                    mImageDaoModel.setSync(false);
                }
                mArrayList.add(mImageDaoModel);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when a row fails to map and the
            // partial list is returned.
            if (mCursor != null) mCursor.close();
        }
        return mArrayList;
    }

    /**
     * Counts rows for one delivery number by taking the cursor's row count; for example, two
     * images saved for the same number return 2. There is no try block here, so database errors
     * reach the caller.
     */
    public int getCount(Context context, String invoiceNumber) {
        int count;
        SQLiteDatabase myDataBase = getImageDao(context);
        String countQuery = "SELECT  * FROM "+IMAGE_TABLE+" WHERE "+IMAGE_INVOICE_ID+" = ?";
        Cursor cursor = myDataBase.rawQuery(countQuery, new String[]{String.valueOf(invoiceNumber)});
        count = cursor.getCount();
        cursor.close();
        return count;
    }
}
