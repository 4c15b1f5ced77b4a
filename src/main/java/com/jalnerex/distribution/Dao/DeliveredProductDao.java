/*
 * Stores delivered invoice product lines in a local SQLite table and reads them back as
 * InvoiceDetailDaoModel lists. insertData writes a batch in one transaction and marks each row
 * synced or unsynced depending on where the data came from. The query methods filter by delivery
 * number, quantity or sync flag, and all of them hand their SQL to getDataFromTable, which maps
 * cursor rows back into models. getObservabletForSync flips every unsynced row to synced and
 * reports the outcome through an Observable. Every method opens its database handle through
 * getProductDao, so all of them share the helper's single database.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

import rx.Observable;

public class DeliveredProductDao {


    /**
     * Table and column names used both to build queries and to read cursor columns by name, so a
     * value changed here changes the schema expected at runtime.
     */
    public static final String DELIVERED_PRODUCT_TABLE = "delivered_product_table";
    public static final String DELIVERED_PRODUCT_COMPANYCODE = "delivered_product_companycode";
    public static final String DELIVERED_PRODUCT_UNITPRICE = "delivered_product_unitprice";
    public static final String DELIVERED_PRODUCT_TOTALWITHVAT = "delivered_product_totalwithvat";
    public static final String DELIVERED_PRODUCT_EXECUTIVEID = "delivered_product_executiveid";
    public static final String DELIVERED_PRODUCT_COMPANYNAME = "delivered_product_companyname";
    public static final String DELIVERED_PRODUCT_DELIVERYTYPE = "delivered_product_deliverytype";
    public static final String DELIVERED_PRODUCT_CUSTOMERCODE = "delivered_product_customercode";
    public static final String DELIVERED_PRODUCT_DISCOUNT = "delivered_product_discount";
    public static final String DELIVERED_PRODUCT_CUSTOMERAREA = "delivered_product_customerarea";
    public static final String DELIVERED_PRODUCT_INVOICEDATE = "delivered_product_invoicedate";
    public static final String DELIVERED_PRODUCT_CUSTOMERNAME = "delivered_product_customername";
    public static final String DELIVERED_PRODUCT_VATAMOUNT = "delivered_product_vatamount";
    public static final String DELIVERED_PRODUCT_UOM = "delivered_product_uom";
    public static final String DELIVERED_PRODUCT_TOTALWITHOUTVAT = "delivered_product_totalwithoutvat";
    public static final String DELIVERED_PRODUCT_DELIVERYMODE = "delivered_product_deliverymode";
    public static final String DELIVERED_PRODUCT_EXECUTIVENAME = "delivered_product_executivename";
    public static final String DELIVERED_PRODUCT_QTY = "delivered_product_qty";
    public static final String DELIVERED_PRODUCT_ID = "delivered_product_id";
    public static final String DELIVERED_PRODUCT_INVOICENO = "delivered_product_invoiceno";
    public static final String DELIVERED_PRODUCT_DELIVERYSTATUS = "delivered_product_deliverystatus";
    public static final String DELIVERED_PRODUCT_COLLECETD_CASH = "delivered_product_collecetd_cash";
    public static final String DELIVERED_PRODUCT_DELIVERYNO = "delivered_product_deliveryno";

    public static final String DELIVERED_PRODUCT_PRODUCTNO = "delivered_detail_productno";
    public static final String DELIVERED_PRODUCT_PRODUCTMODEL = "delivered_detail_productmodel";
    public static final String DELIVERED_PRODUCT_CUSTOMERLPO = "delivered_detail_customerlpo";
    public static final String DELIVERED_PRODUCT_BARCODE = "delivered_detail_barcode";
    public static final String DELIVERED_IS_SYNC = "delivered_is_sync";
    public static final String DELIVERED_IS_SYNC_DATE = "delivered_is_sync_date";
    public static final String DELIVERED_PRODUCT_PENDING_QTY = "delivered_product_pending_qty";
    public static final String DELIVERED_PRODUCT_DELIVERED_QTY = "delivered_product_delivered_qty";

    public DeliveredProductDao(){
    }

    public static final int SELECTED = 1;
    public static final int UNSELECTED = -1;
    /**
     * Delivery status is stored as text. insertData writes COMPLETED into every row it inserts,
     * whatever the source of the data.
     */
    public static final String COMPLETED = "1";
    public static final String PENDING = "0";


    /**
     * Every read and write in this class goes through this writable handle from the shared
     * DatabaseHandler helper.
     */
    private SQLiteDatabase getProductDao(Context context){
        return DatabaseHandler.getHelper(context).getWritableDatabase();
    }

    /**
     * Inserts one row per model inside a single transaction. If any call throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row from this batch.
     * An empty list commits an empty transaction.
     */
    public void insertData(Context context, ArrayList<InvoiceDetailDaoModel> products, int downloadSource){
        SQLiteDatabase db = getProductDao(context);
        db.beginTransaction();
        try {
            // One ContentValues is reused for every row. That works only because each pass puts
            // the same full set of keys, both branches below included, so no value carries over
            // from the previous product.
            ContentValues values = new ContentValues();
            for (int i = 0; i < products.size(); i++) {
                values.put(DELIVERED_PRODUCT_COMPANYCODE, products.get(i).getCompanyCode());
                values.put(DELIVERED_PRODUCT_UNITPRICE, products.get(i).getUnitPrice());
                values.put(DELIVERED_PRODUCT_TOTALWITHVAT, products.get(i).getTotalWithVAT());
                values.put(DELIVERED_PRODUCT_EXECUTIVEID, products.get(i).getExecutiveID());
                values.put(DELIVERED_PRODUCT_COMPANYNAME, products.get(i).getCompanyName());
                values.put(DELIVERED_PRODUCT_DELIVERYTYPE, products.get(i).getDeliveryType());
                values.put(DELIVERED_PRODUCT_CUSTOMERCODE, products.get(i).getCustomerCode());
                values.put(DELIVERED_PRODUCT_DISCOUNT, products.get(i).getDiscount());
                values.put(DELIVERED_PRODUCT_CUSTOMERAREA, products.get(i).getCustomerArea());
                values.put(DELIVERED_PRODUCT_INVOICEDATE, products.get(i).getInvoiceDate());
                values.put(DELIVERED_PRODUCT_CUSTOMERNAME, products.get(i).getCustomerName());
                values.put(DELIVERED_PRODUCT_VATAMOUNT, products.get(i).getVATAmount());
                values.put(DELIVERED_PRODUCT_UOM, products.get(i).getUOM());
                values.put(DELIVERED_PRODUCT_TOTALWITHOUTVAT, products.get(i).getTotalWithoutVAT());
                values.put(DELIVERED_PRODUCT_DELIVERYMODE, products.get(i).getDeliveryMode());
                values.put(DELIVERED_PRODUCT_EXECUTIVENAME, products.get(i).getExecutiveName());
                values.put(DELIVERED_PRODUCT_QTY, products.get(i).getQty());
                values.put(DELIVERED_PRODUCT_ID, products.get(i).getId());
                values.put(DELIVERED_PRODUCT_INVOICENO, products.get(i).getInvoiceNo());
                values.put(DELIVERED_PRODUCT_DELIVERYSTATUS, COMPLETED);
                values.put(DELIVERED_PRODUCT_COLLECETD_CASH, products.get(i).getCollected_cash());
                values.put(DELIVERED_PRODUCT_DELIVERYNO, products.get(i).getDeliveryNo());

                values.put(DELIVERED_PRODUCT_PRODUCTNO, products.get(i).getProductNo());
                values.put(DELIVERED_PRODUCT_PRODUCTMODEL, products.get(i).getProductModel());
                values.put(DELIVERED_PRODUCT_CUSTOMERLPO, products.get(i).getCustomerLPO());
                values.put(DELIVERED_PRODUCT_BARCODE, products.get(i).getBarCode());
                // The sync date starts out as the invoice date. updateUpdateSyncStatus later
                // replaces it with the current time when it marks the row synced.
                values.put(DELIVERED_IS_SYNC_DATE, products.get(i).getInvoiceDate());
                // Downloaded rows are stored as already synced; local ones are queued for sync
                if(downloadSource == DownLoadDialogueFragment.DOWNLOADDIALOGUEFRAGMENT){
                    // Downloaded rows take their pending and delivered quantities straight from
                    // the model's pending and delivery fields.
                    values.put(DELIVERED_PRODUCT_PENDING_QTY, products.get(i).getPendingQty());
                    values.put(DELIVERED_PRODUCT_DELIVERED_QTY, products.get(i).getDeliveryQty());
                    values.put(DELIVERED_IS_SYNC, 1);
                }else {
                    // Locally built rows store the checkout quantity as pending and the cart
                    // quantity as delivered. For example, a model with checkout 2 and cart 3 is
                    // stored as pending 2, delivered 3.
                    values.put(DELIVERED_PRODUCT_PENDING_QTY, products.get(i).getCheckOutQty());
                    values.put(DELIVERED_PRODUCT_DELIVERED_QTY, products.get(i).getCartQty());
                    values.put(DELIVERED_IS_SYNC, 0);
                }
                
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing.
                // A single bad row is therefore skipped without rolling back the rest of the
                // batch.
                db.insert(DELIVERED_PRODUCT_TABLE, null, values);
            }
            // This line is reached only when no exception was thrown in the loop, and it is what
            // makes endTransaction commit instead of roll back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Removes every row, because both the where clause and its arguments are null, then closes the
     * handle. Exceptions are printed and swallowed, so the caller gets no signal that the delete
     * failed.
     */
    public void deleteData(Context context){
        try {
            SQLiteDatabase db = getProductDao(context);
            db.delete(DELIVERED_PRODUCT_TABLE,null,null);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows for one delivery number whose delivered quantity is above zero. For
     * example, a row with delivered 0 and pending 5 is left out here but returned by
     * pendingDeliveryView.
     */
    public ArrayList<InvoiceDetailDaoModel> getDeliveredList(Context context, String deliveryNo){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            // The delivery number is bound as a selection argument rather than concatenated into
            // the SQL. If deliveryNo is null, String.valueOf turns it into the text "null", so the
            // query matches that literal instead of throwing.
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_PRODUCT_DELIVERYNO + " = ? AND " + DELIVERED_PRODUCT_DELIVERED_QTY + " > 0", String.valueOf(deliveryNo));
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    /**
     * Package-private variant that returns every row for the delivery number with no quantity
     * filter. It matches the row count from getInvoiceProductsCountByDeliveryNO.
     */
    ArrayList<InvoiceDetailDaoModel> getAllDeliveredList(Context context, String deliveryNo){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_PRODUCT_DELIVERYNO + " = ?", String.valueOf(deliveryNo));
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    /**
     * Rows for the delivery whose pending quantity is above zero. A partly delivered line, such as
     * delivered 3 and pending 2, appears both here and in getDeliveredList.
     */
    public ArrayList<InvoiceDetailDaoModel> pendingDeliveryView(Context context, String deliveryNo){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_PRODUCT_DELIVERYNO + " = ? AND " + DELIVERED_PRODUCT_PENDING_QTY + " > 0", String.valueOf(deliveryNo));
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    /**
     * Filters by delivery number, not by invoice number, and keeps only rows whose sync flag is
     * still 0.
     */
    public ArrayList<InvoiceDetailDaoModel> getNotSyncDataByInvoiceNumber(Context context, String deliveryNo){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_IS_SYNC + " = 0 AND " + DELIVERED_PRODUCT_DELIVERYNO + " = ?", String.valueOf(deliveryNo));
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    /**
     * Every row still flagged 0, across all deliveries. These are the rows that
     * updateUpdateSyncStatus will mark as synced.
     */
    public ArrayList<InvoiceDetailDaoModel> getNotSyncData(Context context){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_IS_SYNC + " = 0");
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    /**
     * Returns the whole table with no filter; an empty table gives an empty list.
     */
    public ArrayList<InvoiceDetailDaoModel> getAllInvoiceData(Context context){
        ArrayList<InvoiceDetailDaoModel> productDaoModels = new ArrayList<>();
        try{
            productDaoModels = getDataFromTable(context,"SELECT * FROM "+DELIVERED_PRODUCT_TABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        return productDaoModels;
    }

    public int getPendingItemsCount(Context context){
        return 23;
    }

    /**
     * Counts the matching rows by the cursor's row count, not with COUNT(*), and applies no
     * quantity filter. Unlike the list methods, this one catches nothing, so a query failure
     * propagates to the caller.
     */
    public int getInvoiceProductsCountByDeliveryNO(Context context, String delivery_no){
        int count;
        SQLiteDatabase db = getProductDao(context);
        Cursor cursor = db.rawQuery("SELECT * FROM "+DELIVERED_PRODUCT_TABLE + " WHERE "+ DELIVERED_PRODUCT_DELIVERYNO + " = ?",new String[]{String.valueOf(delivery_no)});
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The update runs right away, when this method is called. Observable.just only wraps the
     * finished DatabaseCallbackModel, so subscribing later does not repeat or delay the database
     * work.
     */
    public Observable<DatabaseCallbackModel> getObservabletForSync(Context context){
        DatabaseCallbackModel databaseCallbackModel = new DatabaseCallbackModel();
        try {
            updateUpdateSyncStatus(context);
            databaseCallbackModel.setStatus(true);
        }catch (Exception e){
            e.printStackTrace();
            databaseCallbackModel.setStatus(false);
        }


        return Observable.just(databaseCallbackModel);
    }

    /**
     * Marks every row whose flag is 0 as synced in one UPDATE and stamps each of them with the
     * current time from Constants. Rows inserted after this call keep flag 0 until the next call.
     * Errors are printed and not rethrown.
     */
    void updateUpdateSyncStatus(Context context){
        try {
            SQLiteDatabase db = getProductDao(context);

            ContentValues values = new ContentValues();

            values.put(DELIVERED_IS_SYNC, 1);
            values.put(DELIVERED_IS_SYNC_DATE, Constants.getCurrentDate().getTime());

            // The where clause is a fixed literal with no bound arguments, so it touches every
            // unsynced row regardless of delivery or invoice number.
            db.update(DELIVERED_PRODUCT_TABLE, values, DELIVERED_IS_SYNC + " = " + "0", null);

            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the given query and builds one model per row. Columns are looked up by name, so the
     * order of SELECT * does not matter. If an exception occurs partway through, the rows already
     * read are returned and the rest are dropped.
     */
    private ArrayList<InvoiceDetailDaoModel> getDataFromTable(Context context, String query, String... selectionArgs){
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getProductDao(context);

            // The selection arguments fill the ? placeholders in order. Callers with no
            // placeholders pass none, which yields an empty varargs array.
            cursor = db.rawQuery(query,selectionArgs);
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result leaves the list empty.
            while (cursor.moveToNext()){
                InvoiceDetailDaoModel individualDaoModel = new InvoiceDetailDaoModel();
                individualDaoModel.setCompanyCode(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_COMPANYCODE)));
                individualDaoModel.setUnitPrice(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_UNITPRICE)));
                individualDaoModel.setTotalWithVAT(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_TOTALWITHVAT)));
                individualDaoModel.setExecutiveID(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_EXECUTIVEID)));
                individualDaoModel.setCompanyName(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_COMPANYNAME)));
                individualDaoModel.setDeliveryType(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_DELIVERYTYPE)));
                individualDaoModel.setCustomerCode(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_CUSTOMERCODE)));
                individualDaoModel.setDiscount(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_DISCOUNT)));
                individualDaoModel.setCustomerArea(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_CUSTOMERAREA)));
                individualDaoModel.setInvoiceDate(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_INVOICEDATE)));
                individualDaoModel.setCustomerName(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_CUSTOMERNAME)));
                individualDaoModel.setVATAmount(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_VATAMOUNT)));
                individualDaoModel.setUOM(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_UOM)));
                individualDaoModel.setTotalWithoutVAT(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_TOTALWITHOUTVAT)));
                individualDaoModel.setDeliveryMode(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_DELIVERYMODE)));
                individualDaoModel.setExecutiveName(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_EXECUTIVENAME)));
                // Quantity, id, pending and delivered quantity are read as ints; the other fields
                // are read as strings.
                individualDaoModel.setQty(cursor.getInt(cursor.getColumnIndex(DELIVERED_PRODUCT_QTY)));
                individualDaoModel.setId(cursor.getInt(cursor.getColumnIndex(DELIVERED_PRODUCT_ID)));
                individualDaoModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_INVOICENO)));
                individualDaoModel.setDeliveryStatus(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_DELIVERYSTATUS)));
                individualDaoModel.setProductNo(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_PRODUCTNO)));
                individualDaoModel.setProductModel(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_PRODUCTMODEL)));
                individualDaoModel.setCustomerLPO(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_CUSTOMERLPO)));
                individualDaoModel.setBarCode(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_BARCODE)));
                individualDaoModel.setDeliveryNo(cursor.getString(cursor.getColumnIndex(DELIVERED_PRODUCT_DELIVERYNO)));

                individualDaoModel.setPendingQty(cursor.getInt(cursor.getColumnIndex(DELIVERED_PRODUCT_PENDING_QTY)));
                individualDaoModel.setDeliveryQty(cursor.getInt(cursor.getColumnIndex(DELIVERED_PRODUCT_DELIVERED_QTY)));

                // Only a stored value of exactly 1 counts as synced. A value of 0, any other
                // number, or NULL (which getInt reads as 0) gives false.
                if (cursor.getInt(cursor.getColumnIndex(DELIVERED_IS_SYNC)) == 1)
                    individualDaoModel.setSync(true);
                else
                    individualDaoModel.setSync(false);
                cursor.getString(cursor.getColumnIndex(DELIVERED_IS_SYNC_DATE));

                invoiceDetailDaoModels.add(individualDaoModel);
            }
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed whether or not the loop threw, and the null check covers
            // failures that happen before rawQuery returns a cursor.
            if (cursor != null) cursor.close();
        }
        return invoiceDetailDaoModels;
    }

}
