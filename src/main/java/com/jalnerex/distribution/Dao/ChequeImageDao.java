/*
 * Stores cheque images in a local SQLite table keyed by delivery number, with a flag per row
 * saying whether it has been uploaded. Rows copied from the server are written as already synced,
 * while rows saved by the app carry their own flag. getNotSyncChequeImage feeds the pending rows
 * to the upload, after which UpdateSyncStatus marks the sent ids. Every read goes through
 * getDataFromTable, which maps each row to an ImageDaoModel, and every method opens the database
 * through DatabaseHandler.getHelper.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.paymentdetails.PaymentDetailsChequeImageNetwork;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

public class ChequeImageDao {

    public static final String CHEQUE_IMAGE_TABLE = "cheque_image_table";

    /**
     * The value stored here is the delivery number from each model, whatever the column text says.
     */
    public static final String CHEQUEIMAGE_DELIVERY_NO = "chequeimage_invoice_id";

    public static final String CHEQUE_IMAGE = "cheque_image";

    public static final String CHEQUE_IMAGE_ID = "cheque_image_id";

    /**
     * 1 means uploaded and 0 means pending; getNotSyncChequeImage selects on 0, and
     * getDataFromTable reads any value other than 1 as not synced.
     */
    public static final String CHEQUE_IS_SYNC = "cheque_is_sync";

    /**
     * Written only by UpdateSyncStatus, as milliseconds; no reader here maps it into the model.
     */
    public static final String CHEQUE_IS_SYNC_DATE = "cheque_is_sync_date";



    private SQLiteDatabase getImageDao(Context context) {
        DatabaseHandler db = DatabaseHandler.getHelper(context);

        return db.getWritableDatabase();
    }

    public void insertDataNetwork(Context context, ArrayList<PaymentDetailsChequeImageNetwork> chequeImage) {

        SQLiteDatabase db = getImageDao(context);

        // All rows of the batch commit together; if a put or insert throws, endTransaction runs
        // without setTransactionSuccessful and the whole batch rolls back.
        db.beginTransaction();
        try {
            // One ContentValues is reused, and each pass overwrites the same three keys, so no
            // value carries over from an earlier row.
            ContentValues values = new ContentValues();

            for (int i = 0; i < chequeImage.size(); i++) {
                values.put(CHEQUEIMAGE_DELIVERY_NO, chequeImage.get(i).getDeliveryNo());
                values.put(CHEQUE_IMAGE, chequeImage.get(i).getChequeImage());
                // These rows already exist on the server, so they are stored as synced and never
                // picked up by getNotSyncChequeImage.
                values.put(CHEQUE_IS_SYNC, 1);
                // insert returns -1 for a row it can't write instead of throwing, so such a row is
                // skipped without rolling back the others.
                db.insert(CHEQUE_IMAGE_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    public void insertData(Context context, ArrayList<ImageDaoModel> chequeImage) {
        SQLiteDatabase db = getImageDao(context);

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            for (int i = 0; i < chequeImage.size(); i++) {
                values.put(CHEQUEIMAGE_DELIVERY_NO, chequeImage.get(i).getDeliveryNo());
                values.put(CHEQUE_IMAGE, chequeImage.get(i).getImg());
                // A Boolean is stored as 1 or 0, matching the checks in getNotSyncChequeImage and
                // getDataFromTable.
                values.put(CHEQUE_IS_SYNC, chequeImage.get(i).isSync());

                db.insert(CHEQUE_IMAGE_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
    /**
     * Removes every row, synced or pending; errors are printed and swallowed.
     */
    public void deleteData(Context context) {
        try {
            SQLiteDatabase db = getImageDao(context);

            db.delete(CHEQUE_IMAGE_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<ImageDaoModel> getChequeImage(Context context, String delivery_no) {
        ArrayList<ImageDaoModel> chequeImage = new ArrayList<>();
        try{
            String mCheque = "SELECT * FROM "+CHEQUE_IMAGE_TABLE+" WHERE "+CHEQUEIMAGE_DELIVERY_NO+" = ?";
            // The delivery number is bound as an argument; String.valueOf turns a null into the
            // text "null", which then matches only rows storing that text.
            chequeImage = getDataFromTable(context,mCheque,new String[]{String.valueOf(delivery_no)});
        }catch (Exception e){
            e.printStackTrace();
        }


        return  chequeImage;
    }

    public ArrayList<ImageDaoModel> getCheckImageID(Context context, int chechDeatilID) {
        ArrayList<ImageDaoModel> chequeImage = new ArrayList<>();
        try{
            // The int id goes straight into the SQL; it is the id getDataFromTable puts into each
            // model and UpdateSyncStatus matches on.
            String mchequeID = "SELECT * FROM "+CHEQUE_IMAGE_TABLE+" WHERE "+CHEQUE_IMAGE_ID+" = "+chechDeatilID;
            chequeImage = getDataFromTable(context,mchequeID,null);
        }catch (Exception e){
            e.printStackTrace();
        }


        return  chequeImage;
    }


    public ArrayList<ImageDaoModel> getNotSyncChequeImage(Context context) {
        ArrayList<ImageDaoModel> chequeImage = new ArrayList<>();
        try{
            // Selects only rows flagged 0, that is, app-saved images not yet marked by
            // UpdateSyncStatus.
            String mchequeSync = "SELECT * FROM "+CHEQUE_IMAGE_TABLE+" WHERE "+CHEQUE_IS_SYNC+" = "+0;
            chequeImage = getDataFromTable(context,mchequeSync,null);
        }catch (Exception e){
            e.printStackTrace();
        }


        return  chequeImage;
    }



    public ArrayList<ImageDaoModel> getAllChequeImage(Context context) {
        ArrayList<ImageDaoModel> chequeImage = new ArrayList<>();
        try{
            String mChequeAll = "SELECT * FROM "+CHEQUE_IMAGE_TABLE;
            chequeImage = getDataFromTable(context,mChequeAll,null);

        }catch (Exception e){
            e.printStackTrace();
        }


        return  chequeImage;
    }


    /**
     * Runs the given query and maps each row to a model; on an error it prints it and returns the
     * rows read so far, possibly none, and the cursor is closed in every case.
     */
    private  ArrayList<ImageDaoModel> getDataFromTable(Context context,String mCheque,String[] selectionArgs){
        ArrayList<ImageDaoModel> chequeImage = new ArrayList<>();
        Cursor cursor = null;
        try{

            SQLiteDatabase db = getImageDao(context);

            cursor = db.rawQuery(mCheque, selectionArgs);
            while (cursor.moveToNext()) {
                ImageDaoModel model = new ImageDaoModel();
                model.setDeliveryNo(cursor.getString(cursor.getColumnIndex(CHEQUEIMAGE_DELIVERY_NO)));
                model.setImg(cursor.getString(cursor.getColumnIndex(CHEQUE_IMAGE)));
                model.setId(cursor.getInt(cursor.getColumnIndex(CHEQUE_IMAGE_ID)));

                // Only exactly 1 counts as synced; 0 or any other value becomes false.
                int sync = cursor.getInt(cursor.getColumnIndex(CHEQUE_IS_SYNC));
                if (sync == 1){
                    model.setSync(true);
                }else {
                    model.setSync(false);

                }



                chequeImage.add(model);
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }

        return  chequeImage;

    }


    /**
     * Marks each listed model's row as synced by its id, with the same values for every row; there
     * is no transaction, so if an error is swallowed mid-loop, rows before it stay marked and rows
     * after it stay pending.
     */
    public void UpdateSyncStatus(Context context, ArrayList<ImageDaoModel> chequeImage) {
        try{
            SQLiteDatabase db = getImageDao(context);
            ContentValues values = new ContentValues();
            values.put(CHEQUE_IS_SYNC,1);
            values.put(CHEQUE_IS_SYNC_DATE, Constants.getCurrentDate().getTime());


            // Only the sent rows that are still pending get the sync date, so rows synced earlier
            // keep their first date and rows saved during the upload stay pending.
            // The date is stored as milliseconds from getTime().
            for (int i = 0; i < chequeImage.size(); i++) {
                db.update(CHEQUE_IMAGE_TABLE,values,CHEQUE_IS_SYNC+" = 0 AND "+CHEQUE_IMAGE_ID+" = ?",new String[]{String.valueOf(chequeImage.get(i).getId())});
            }

            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
