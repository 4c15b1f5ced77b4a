/*
 * Keeps payment collection lines (delivery number, cheque number, amount and payment mode) in a
 * local SQLite table with a sync flag, and drives the upload of pending lines together with
 * pending cheque images. Lines from the server and from the list insert are stored as synced. The
 * single-line insert keeps the model's flag and also passes status 0 for its delivery to
 * InvoiceDao. getObservabletNotSyncDatat gathers pending lines and images into one Paymentdetails,
 * and getObservabletForSycl then marks what was sent here, in DeliveredProductDao and in
 * ChequeImageDao.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.paymentdetails.PaymentDeliveryDetailsNetwork;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.inputParams.Paymentdetails;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

import rx.Observable;

public class CollectionDetailDao {


    public static final String CHEQUE_DETAIL_TABLE = "cheque_detail_table";

    /**
     * Holds the delivery number from each model, whatever the column text says.
     */
    public static final String CHEQUE_DETAIL_INVOICE_ID = "cheque_detail_invoice_id";

    public static final String CHEQUE_NUMBER = "cheque_number";

    public static final String CHEQUE_AMOUNT = "cheque_amount";

    /**
     * Payment mode text; getTotalInvoiceCount, getCheckDetails and getCheckList filter on it.
     */
    public static final String CHEQUE_MODE = "cheque_mode";

    /**
     * 1 means uploaded and 0 pending; getNotSyncData selects 0, and only exactly 1 reads back as
     * true.
     */
    public static final String CHEQUE_IS_SYNC = "cheque_is_sync";

    /**
     * Milliseconds written only by updateUpdateSyncStatus; no reader here loads it.
     */
    public static final String CHEQUE_IS_SYNC_DATE = "cheque_is_sync_date";



    private SQLiteDatabase getCheckDetailDao(Context context) {
        DatabaseHandler db = DatabaseHandler.getHelper(context);

        return db.getWritableDatabase();
    }

    public void insertDataNetwork(Context context, ArrayList<PaymentDeliveryDetailsNetwork> detailsNetworks) {

        SQLiteDatabase db = getCheckDetailDao(context);

        // The batch commits as one; an exception skips setTransactionSuccessful, so endTransaction
        // rolls every row back, while a single insert that fails returns -1 without undoing the
        // others.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            for (int i = 0; i <detailsNetworks.size(); i++) {
                values.put(CHEQUE_DETAIL_INVOICE_ID, detailsNetworks.get(i).getDeliveryNo());
                values.put(CHEQUE_NUMBER, detailsNetworks.get(i).getChequeNo());
                values.put(CHEQUE_AMOUNT, detailsNetworks.get(i).getAmount());
                values.put(CHEQUE_MODE, detailsNetworks.get(i).getPaymentMode());
                // Server lines are already uploaded, so they never show up in getNotSyncData.
                values.put(CHEQUE_IS_SYNC,1);
                db.insert(CHEQUE_DETAIL_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }



    public void insertData(Context context, ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels) {
        SQLiteDatabase db = getCheckDetailDao(context);

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            for (int i = 0; i <collectionDetailDaoModels.size(); i++) {
                values.put(CHEQUE_DETAIL_INVOICE_ID,collectionDetailDaoModels.get(i).getDeliveryNo());
                values.put(CHEQUE_NUMBER, collectionDetailDaoModels.get(i).getChequeNumber());
                values.put(CHEQUE_AMOUNT, collectionDetailDaoModels.get(i).getAmount());
                values.put(CHEQUE_MODE, collectionDetailDaoModels.get(i).getCollectionMode());
                // This list insert also forces the flag to 1, ignoring the model's isSync, so
                // lines saved through it are never selected by getNotSyncData.
                values.put(CHEQUE_IS_SYNC,1);
                db.insert(CHEQUE_DETAIL_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Saves one line with its own sync flag, outside a transaction; errors anywhere are printed
     * and swallowed, so the caller is not told of a failure in the insert or in the invoice
     * update.
     */
    public void insertData(Context context, CollectionDetailDaoModel collectionDetailDaoModel) {
        try {
            SQLiteDatabase db = getCheckDetailDao(context);


            ContentValues values = new ContentValues();


                values.put(CHEQUE_DETAIL_INVOICE_ID,collectionDetailDaoModel.getDeliveryNo());
                values.put(CHEQUE_NUMBER, collectionDetailDaoModel.getChequeNumber());
                values.put(CHEQUE_AMOUNT, collectionDetailDaoModel.getAmount());
                values.put(CHEQUE_MODE, collectionDetailDaoModel.getCollectionMode());
                // A Boolean is stored as 1 or 0, so a line saved with false is picked up by
                // getNotSyncData.
                values.put(CHEQUE_IS_SYNC,collectionDetailDaoModel.isSync());

                db.insert(CHEQUE_DETAIL_TABLE, null, values);

                db.close();



                // Runs even when insert returned -1, and passes 0 whatever this line's own flag
                // is.
                updateSycnStatusInVoiceDao(context,collectionDetailDaoModel.getDeliveryNo(),0);




        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void updateSycnStatusInVoiceDao(Context context, String delivery, int status){
        InvoiceDao invoiceDao = new InvoiceDao();
        invoiceDao.updateSyncStatus(context,delivery,status);


    }


    /**
     * Counts matching rows, not distinct deliveries: a delivery with two lines in the given mode
     * counts 2. Unlike the other readers, errors here reach the caller.
     */
    public int getTotalInvoiceCount(Context context, String payemntMode){
        SQLiteDatabase db = getCheckDetailDao(context);
        String totalInvoice = "SELECT * FROM "+CHEQUE_DETAIL_TABLE +" WHERE "+CHEQUE_MODE +" = ?";
        Cursor cursor = db.rawQuery(totalInvoice,new String[]{String.valueOf(payemntMode)});

        int total = cursor.getCount();
        cursor.close();
        return total;
    }



    /**
     * Removes every line, synced or pending; errors are printed and swallowed.
     */
    public void deleteData(Context context) {
        try {
            SQLiteDatabase db = getCheckDetailDao(context);

            db.delete(CHEQUE_DETAIL_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<CollectionDetailDaoModel> getCheckList(Context context,String deliveryNo, String collectionMode) {
        ArrayList<CollectionDetailDaoModel> collectionList = new ArrayList<>();
        try{
            String mCheckList = "SELECT * FROM "+CHEQUE_DETAIL_TABLE+" WHERE "+CHEQUE_DETAIL_INVOICE_ID +" = ? AND "+CHEQUE_MODE +" = ?";
            // Both values are bound as arguments; String.valueOf turns a null into the text
            // "null".
            collectionList = getDataFromTable(context,mCheckList,new String[]{String.valueOf(deliveryNo),String.valueOf(collectionMode)});
        }catch (Exception e){
            e.printStackTrace();
        }


        return  collectionList;
    }

    public ArrayList<CollectionDetailDaoModel> getCheckDetails(Context context, String modeOfPayment) {
        ArrayList<CollectionDetailDaoModel> collectionList = new ArrayList<>();
        try{


            String mCheckList = "SELECT * FROM "+CHEQUE_DETAIL_TABLE+" WHERE "+CHEQUE_MODE +" = ?";
            collectionList = getDataFromTable(context,mCheckList,new String[]{String.valueOf(modeOfPayment)});
        }catch (Exception e){
            e.printStackTrace();
        }


        return  collectionList;
    }

    public ArrayList<CollectionDetailDaoModel> getAllCheckList(Context context) {
        ArrayList<CollectionDetailDaoModel> collectionList = new ArrayList<>();
        try{
            String mCheckList = "SELECT * FROM "+CHEQUE_DETAIL_TABLE;
            collectionList = getDataFromTable(context,mCheckList,null);
        }catch (Exception e){
            e.printStackTrace();
        }

        return  collectionList;
    }


    /**
     * The model gets no id from here, which is why updateUpdateSyncStatus matches sent lines by
     * their values. On error the helper returns the rows read so far, and the cursor is still
     * closed.
     */
    private  ArrayList<CollectionDetailDaoModel> getDataFromTable(Context context,String mCheckList,String[] selectionArgs){
        ArrayList<CollectionDetailDaoModel> collectionList = new ArrayList<>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = getCheckDetailDao(context);

            cursor = db.rawQuery(mCheckList, selectionArgs);
            while (cursor.moveToNext()) {
                CollectionDetailDaoModel model = new CollectionDetailDaoModel();
               model.setDeliveryNo(cursor.getString(cursor.getColumnIndex(CHEQUE_DETAIL_INVOICE_ID)));
               // Amount is read as text, the same form in which updateUpdateSyncStatus binds it
               // when matching.
               model.setAmount(cursor.getString(cursor.getColumnIndex(CHEQUE_AMOUNT)));
               model.setChequeNumber(cursor.getString(cursor.getColumnIndex(CHEQUE_NUMBER)));
               model.setCollectionMode(cursor.getString(cursor.getColumnIndex(CHEQUE_MODE)));
                // Only exactly 1 reads as synced; any other value becomes false.
                int sync = cursor.getInt(cursor.getColumnIndex(CHEQUE_IS_SYNC));
                if (sync == 1){
                    model.setSync(true);
                }else {
                    model.setSync(false);

                }


                collectionList.add(model);
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) cursor.close();
        }

        return  collectionList;

    }



    /**
     * Does both reads synchronously when called, and Observable.just only emits the finished
     * model. Status true with a null object means nothing is pending. Status false comes only from
     * an exception reaching this catch, since both reads catch their own errors and return what
     * they got.
     */
    public Observable<DatabaseCallbackModel>  getObservabletNotSyncDatat(Context context){
        DatabaseCallbackModel<Paymentdetails> databaseCallbackModel = new DatabaseCallbackModel<>();

        try {
            Paymentdetails paymentdetails = new Paymentdetails();
            ChequeImageDao chequeImageDao = new ChequeImageDao();
            ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels = getNotSyncData(context);
            ArrayList<ImageDaoModel> imageDaoModelArrayList = chequeImageDao.getNotSyncChequeImage(context);
            // Example: 0 pending lines and 2 pending images still builds an object, so images
            // upload even when there are no new payment lines.
            if (collectionDetailDaoModels.size()<=0 && imageDaoModelArrayList.size() <=0){
                paymentdetails = null;
            }else {
                paymentdetails.setPaymentdetails(collectionDetailDaoModels);
                paymentdetails.setImg(imageDaoModelArrayList);
            }
            databaseCallbackModel.setObject(paymentdetails);
            databaseCallbackModel.setStatus(true);

        }catch (Exception e){
            e.printStackTrace();
            databaseCallbackModel.setStatus(false);

        }

        return Observable.just(databaseCallbackModel);
    }

    /**
     * Marks the sent payment lines, delivered products and the sent cheque images as synced, in
     * that order. The payment-line and image updates catch their own errors, so a failure there
     * still leaves status true.
     */
    public Observable<DatabaseCallbackModel> getObservabletForSycl(Context context, Paymentdetails paymentdetails){
        DatabaseCallbackModel<Object> databaseCallbackModel = new DatabaseCallbackModel<>();
        try{
            DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
            ChequeImageDao chequeImageDao = new ChequeImageDao();
            // A null paymentdetails, which getObservabletNotSyncDatat gives when nothing is
            // pending, throws a NullPointerException here and yields status false before anything
            // is marked.
            updateUpdateSyncStatus(context, paymentdetails.getPaymentdetails());
            // Only the context is passed, so which delivered-product rows get marked is decided in
            // DeliveredProductDao, not by what was sent.
            deliveredProductDao.updateUpdateSyncStatus(context);
            chequeImageDao.UpdateSyncStatus(context, paymentdetails.getImg());
            databaseCallbackModel.setStatus(true);

        }catch (Exception e){
            e.printStackTrace();
            databaseCallbackModel.setStatus(false);
        }
        return Observable.just(databaseCallbackModel);
    }






    /**
     * Stamps the given lines as synced with the current time; without a transaction, lines handled
     * before a swallowed error stay marked.
     */
    private void updateUpdateSyncStatus(Context context, ArrayList<CollectionDetailDaoModel> sent) {
        try{
            SQLiteDatabase db = getCheckDetailDao(context);
            ContentValues values = new ContentValues();
            values.put(CHEQUE_IS_SYNC,1);
            values.put(CHEQUE_IS_SYNC_DATE, Constants.getCurrentDate().getTime());


            // Only pending rows change, so earlier sync dates are kept. The table has no id column, so
            // each sent line marks one pending row holding its values; lines saved meanwhile stay pending.
            for (int i = 0; i < sent.size(); i++) {
                // IS compares like = but treats two NULLs as equal, so a sent line with a null
                // cheque number still finds a stored row whose cheque number is NULL. With two
                // identical pending lines and only one copy sent, LIMIT 1 marks one of them and
                // leaves the other pending.
                db.update(CHEQUE_DETAIL_TABLE,values,"rowid IN (SELECT rowid FROM "+CHEQUE_DETAIL_TABLE+" WHERE "+CHEQUE_IS_SYNC +" =0 AND "+CHEQUE_DETAIL_INVOICE_ID+" IS ? AND "+CHEQUE_NUMBER+" IS ? AND "+CHEQUE_AMOUNT+" IS ? AND "+CHEQUE_MODE+" IS ? LIMIT 1)",
                        new String[]{sent.get(i).getDeliveryNo(), sent.get(i).getChequeNumber(), sent.get(i).getAmount(), sent.get(i).getCollectionMode()});
            }

            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Pending lines only; lines stored by the network or list inserts are flagged 1 and never
     * appear here.
     */
    public ArrayList<CollectionDetailDaoModel> getNotSyncData(Context context) {
        ArrayList<CollectionDetailDaoModel> collectionList = new ArrayList<>();
        try{
            String mCheckList = "SELECT * FROM "+CHEQUE_DETAIL_TABLE+" WHERE "+CHEQUE_IS_SYNC +" = "+0;
            collectionList = getDataFromTable(context,mCheckList,null);
        }catch (Exception e){
            e.printStackTrace();
        }

        return  collectionList;

    }
}
