/*
 * Keeps invoice line items from the network in a local SQLite table and reads them back as counts,
 * per-delivery lists and per-product totals. Every method gets its database through the private
 * helper below, and the rows written by insertData, deleteData and updateDeliveryStatus are the
 * ones the read methods return. insertData copies each network item column by column, parsing the
 * quantities to integers and stripping commas from the money strings. updateDeliveryStatus marks
 * every row of one delivery as delivered and unsynced, which drops those rows from the undelivered
 * count. getAllInvoiceItems sums ordered and delivered quantities per product against
 * delivered_product_table, while getAllInvoiceDetails maps whole rows through getDataFromTable.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.invoicedetails.InvoiceDetailsListItem;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

public class InvoiceDetailDao {


    /**
     * Sync flag column: it is written only by updateDeliveryStatus (as 0) and read only by
     * getDataFromTable, where 1 means synced; insertData never sets it.
     */
    public static final String INVOICE_IS_SYNC = "invoice_is_sync";


    // Table name
    public static final String INVOICE_DETAIL_TABLE = "invoicedetail_table";

    // Columns name
    public static final String INVOICE_DETAIL_UOM = "invoice_detail_uom";
    /**
     * Delivery number is the key that the count, update and detail queries filter on, and it is
     * one of the two join keys in getAllInvoiceItems.
     */
    public static final String INVOICE_DETAIL_INVOICENO = "invoice_detail_invoiceno";
    public static final String INVOICE_DETAIL_PRODUCTNO = "invoice_detail_productno";
    public static final String INVOICE_DETAIL_PRODUCTMODEL = "invoice_detail_productmodel";
    public static final String INVOICE_DETAIL_CUSTOMERLPO = "invoice_detail_customerlpo";
    /**
     * Stored as an integer parsed from the network string, so SUM() in getAllInvoiceItems adds
     * numbers rather than text.
     */
    public static final String INVOICE_DETAIL_QTY = "invoice_detail_qty";
    public static final String INVOICE_DETAIL_DELIVERY_NO = "invoice_detail_delivery_no";
    public static final String INVOICE_DETAIL_ID = "invoice_detail_id";
    public static final String INVOICE_DETAIL_BARCODE = "invoice_detail_barcode";
    public static final String INVOICE_DETAIL_CUSTOMERCODE = "invoice_detail_customercode";
    public static final String INVOICE_DETAIL_CUSTOMERAREA = "invoice_detail_customerarea";
    public static final String INVOICE_DETAIL_INVOICEDATE = "invoice_detail_invoicedate";
    public static final String INVOICE_DETAIL_COMPANYCODE = "invoice_detail_companycode";
    public static final String INVOICE_DETAIL_CUSTOMERNAME = "invoice_detail_customername";
    public static final String INVOICE_DETAIL_COMPANYNAME = "invoice_detail_companyname";
    public static final String INVOICE_DETAIL_DELIVERYTYPE = "invoice_detail_deliverytype";
    public static final String INVOICE_DETAIL_ITEMNO = "invoice_detail_itemno";
    public static final String INVOICE_DETAIL_EXECUTIVEID = "invoice_detail_executiveid";
    public static final String INVOICE_DETAIL_DELIVERYMODE = "invoice_detail_deliverymode";
    public static final String INVOICE_DETAIL_EXECUTIVENAME = "invoice_detail_executivename";
    /**
     * Compared against 0 in getInvoiceProductsCountt and set to "1" by updateDeliveryStatus, so 0
     * means not yet delivered.
     */
    public static final String INVOICE_DETAIL_DELIVERYSTATUS = "invoice_detail_deliverystatus";
    public static final String INVOICE_DETAIL_DISCOUNT = "invoice_detail_discount";
    public static final String INVOICE_DETAIL_UNITPRICE = "invoice_detail_unitprice";
    public static final String INVOICE_DETAIL_TOTALWITHOUTVAT = "invoice_detail_totalwithoutvat";
    public static final String INVOICE_DETAIL_VATAMOUNT = "invoice_detail_vatamount";
    public static final String INVOICE_DETAIL_TOTALWITHVAT = "invoice_detail_totalwithvat";
    public static final String INVOICE_DETAIL_DELIVERED_QTY = "invoice_detail_delivered_qty";
    public static final String INVOICE_DETAIL_PENDING_QTY = "invoice_detail_pending_qty";

    /**
     * All reads and writes here use this writable handle; deleteData, updateDeliveryStatus and
     * getDataFromTable close it when they finish, while insertData and the two count methods leave
     * it open.
     */
    private SQLiteDatabase getInvoiceDetailDao(Context context) {

        // getting writable database from the DatabaseHandler helper
         return DatabaseHandler.getHelper(context).getWritableDatabase();

    }


    // insert list of Data to the table using Transaction
    public void insertData(Context context, ArrayList<InvoiceDetailsListItem> dataItem) {
        // Open the database for writing
        SQLiteDatabase db = getInvoiceDetailDao(context);
        // One transaction for the whole list, so either all rows are committed or, if any step
        // throws, none are.
        db.beginTransaction();
        try {
            // A single ContentValues is reused for every row; each pass puts the same set of keys,
            // so every value from the previous item is overwritten before the next insert.
            ContentValues values = new ContentValues();
            for (int i = 0; i < dataItem.size(); i++) {

                values.put(INVOICE_DETAIL_COMPANYCODE, dataItem.get(i).getCompanyCode());
                values.put(INVOICE_DETAIL_EXECUTIVEID, dataItem.get(i).getExecutiveID());
                values.put(INVOICE_DETAIL_COMPANYNAME, dataItem.get(i).getCompanyName());
                values.put(INVOICE_DETAIL_DELIVERYTYPE, dataItem.get(i).getDeliveryType());
                values.put(INVOICE_DETAIL_CUSTOMERCODE, dataItem.get(i).getCustomerCode());
                values.put(INVOICE_DETAIL_CUSTOMERAREA, dataItem.get(i).getCustomerArea());
                values.put(INVOICE_DETAIL_INVOICEDATE, dataItem.get(i).getInvoiceDate());
                values.put(INVOICE_DETAIL_CUSTOMERNAME, dataItem.get(i).getCustomerName());
                values.put(INVOICE_DETAIL_UOM, dataItem.get(i).getUOM());
                values.put(INVOICE_DETAIL_DELIVERYMODE, dataItem.get(i).getDeliveryMode());
                values.put(INVOICE_DETAIL_EXECUTIVENAME, dataItem.get(i).getExecutiveName());
                values.put(INVOICE_DETAIL_BARCODE, dataItem.get(i).getBarCode());

                values.put(INVOICE_DETAIL_ITEMNO, dataItem.get(i).getItemNo());

                values.put(INVOICE_DETAIL_DELIVERY_NO, dataItem.get(i).getDeliveryNo());
                values.put(INVOICE_DETAIL_ID, dataItem.get(i).getId());
                // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text
                // such as "2.5"; the exception leaves the method, and endTransaction then runs
                // without setTransactionSuccessful, so no rows from this list are kept.
                values.put(INVOICE_DETAIL_QTY, Integer.parseInt(dataItem.get(i).getQty()));
                values.put(INVOICE_DETAIL_INVOICENO, dataItem.get(i).getInvoiceNo());
                values.put(INVOICE_DETAIL_PRODUCTNO, dataItem.get(i).getProductNo());
                values.put(INVOICE_DETAIL_PRODUCTMODEL, dataItem.get(i).getProductModel());
                values.put(INVOICE_DETAIL_CUSTOMERLPO, dataItem.get(i).getCustomerLPO());

                values.put(INVOICE_DETAIL_DELIVERYSTATUS, dataItem.get(i).getDeliveryStatus());
                // Same parse rule as the quantity above: one bad delivered or pending value rolls
                // back the whole batch.
                values.put(INVOICE_DETAIL_DELIVERED_QTY, Integer.parseInt(dataItem.get(i).getDeliveryQty()));
                values.put(INVOICE_DETAIL_PENDING_QTY, Integer.parseInt(dataItem.get(i).getPendingQty()));

                // Money values are stored as text with thousands separators removed, e.g.
                // "1,250.50" becomes "1250.50"; removeComa throws on a null value, which also
                // rolls the batch back.
                values.put(INVOICE_DETAIL_DISCOUNT, removeComa(dataItem.get(i).getDiscount()));
                values.put(INVOICE_DETAIL_UNITPRICE, removeComa(dataItem.get(i).getUnitPrice()));
                values.put(INVOICE_DETAIL_TOTALWITHOUTVAT, removeComa(dataItem.get(i).getTotalWithoutVAT()));
                values.put(INVOICE_DETAIL_VATAMOUNT, removeComa(dataItem.get(i).getVATAmount()));
                values.put(INVOICE_DETAIL_TOTALWITHVAT, removeComa(dataItem.get(i).getTotalWithVAT()));


                // The return value of insert is not checked, so a row rejected by the table (for
                // example on a constraint) is skipped while the transaction still commits.
                db.insert(INVOICE_DETAIL_TABLE, null, values);
            }
            // Reached only when every item in the list was put and inserted without an exception.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Strips every comma from the string, e.g. "12,345,678" gives "12345678"; a string without
     * commas is returned unchanged, and a null amount throws NullPointerException at the contains
     * call.
     */
    private String removeComa(String amount) {

        String amountSpeated = amount;
        if (amountSpeated.contains(",")) {
            // replaceAll takes a regex, but a comma has no special meaning there, so this is a
            // plain literal replacement.
            amountSpeated = amountSpeated.replaceAll(",", "");
        }
        return amountSpeated;
    }

    // deletig  All Data from the table
    public void deleteData(Context context) {
        // Any failure is printed and swallowed, so callers get no signal that the table was not
        // cleared.
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            // A null where clause deletes every row in the table.
            db.delete(INVOICE_DETAIL_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        }
    }

    // get number Of item in the table
    public int getInvoiceProductsCountt(Context context, String customerCode) {
        // Counts the rows for this customer whose delivery status is still 0, meaning lines that
        // updateDeliveryStatus has not yet marked.
        SQLiteDatabase db = getInvoiceDetailDao(context);
        String selectQuery = "SELECT * FROM " + INVOICE_DETAIL_TABLE
                + " WHERE " + INVOICE_DETAIL_CUSTOMERCODE + " = ? AND "
                + INVOICE_DETAIL_DELIVERYSTATUS + " = 0";
        // String.valueOf turns a null customer code into the text "null", so a null argument
        // matches only rows that store that literal text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(customerCode)});
        // The count comes from getCount over a full SELECT *, so every matching row is read to
        // produce the number.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // get number Of item in the table
    public int getInvoiceProductsCountByDeliveryNO(Context context, String deliveryNo) {
        // Counts all rows of one delivery regardless of delivery status, unlike the customer count
        // above.
        SQLiteDatabase db = getInvoiceDetailDao(context);
        String selectQuery = "SELECT * FROM " + INVOICE_DETAIL_TABLE
                + " WHERE " + INVOICE_DETAIL_DELIVERY_NO + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(deliveryNo)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // delivery status upate.
    public void updateDeliveryStatus(Context context, String deliveryNo) {
        // Failures are printed and swallowed; the caller cannot tell whether any rows were
        // updated.
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            ContentValues values = new ContentValues();

            // Status becomes "1" and the sync flag 0 for every row of the delivery, which takes
            // these rows out of getInvoiceProductsCountt and makes getDataFromTable report them as
            // not synced.
            values.put(INVOICE_DETAIL_DELIVERYSTATUS, "1");
            values.put(INVOICE_IS_SYNC, 0);

            db.update(INVOICE_DETAIL_TABLE, values, INVOICE_DETAIL_DELIVERY_NO + " = ?", new String[]{String.valueOf(deliveryNo)});
            db.close();
        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        }
    }


    // get total quantity Of item in the invoice Detail table
    public ArrayList<InvoiceDetailDaoModel> getAllInvoiceItems(Context context) {

        SQLiteDatabase db;
        String TotalQuantityField = "TotalQuantity";
        String DeliveryQuantityField = "DeliveryQuantity";


        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();
        Cursor cursor = null;
        try {
             db = getInvoiceDetailDao(context);

            // Grouping by product number alone merges the lines of one product across all
            // deliveries into a single result row.
            String groupBy = INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_PRODUCTNO;
            // The LEFT JOIN keeps invoice rows that have no delivered record, and the join on both
            // product number and delivery number ties each delivered record to the invoice line of
            // the same delivery; the non-aggregated columns come from one row of each group.
            String selectQuery = "SELECT SUM(" + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_QTY + ")" + " as " + TotalQuantityField + ","
                    + "SUM(delivered_product_table.delivered_product_delivered_qty)" + " as " + DeliveryQuantityField + "," +
                    INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_DELIVERY_NO + "," + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_PRODUCTNO + "," + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_PRODUCTMODEL + ","
                    + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_QTY + ","
                    + "delivered_product_table.delivered_product_delivered_qty,"
                    + "delivered_product_table.delivered_detail_productno,"
                    + "delivered_product_table.delivered_product_pending_qty"
                    + " FROM " + INVOICE_DETAIL_TABLE
                    + " LEFT JOIN delivered_product_table ON " + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_PRODUCTNO + " = delivered_product_table.delivered_detail_productno AND " + INVOICE_DETAIL_TABLE + "." + INVOICE_DETAIL_DELIVERY_NO + " = delivered_product_table.delivered_product_deliveryno GROUP BY " + groupBy;
            cursor = db.rawQuery(selectQuery, null);

            // move over all results
            while (cursor.moveToNext()) {
                InvoiceDetailDaoModel invoiceDetailDaoModel = new InvoiceDetailDaoModel();

                invoiceDetailDaoModel.setProductNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTNO)));
                invoiceDetailDaoModel.setProductModel(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTMODEL)));

                // Worked example: product P with invoice lines of 5 (delivery D1) and 3 (D2) and a
                // delivered record of 4 for D1 gives TotalQuantity 8, DeliveryQuantity 4 and
                // pending 4.
                int quantity = cursor.getInt(cursor.getColumnIndex(TotalQuantityField));
                int uploadedQty = cursor.getInt(cursor.getColumnIndex(DeliveryQuantityField));
                // Pending is recomputed here from the two sums instead of being read from the
                // stored pending column.
                int pending = quantity - uploadedQty;


                invoiceDetailDaoModel.setQty(quantity);
                invoiceDetailDaoModel.setDeliveryQty(uploadedQty);
                invoiceDetailDaoModel.setPendingQty(pending);

                invoiceDetailDaoModels.add(invoiceDetailDaoModel);

            }

        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        } finally {
            // The cursor is closed on both the normal and the exception path; on an exception the
            // rows mapped so far are still returned.
            if (cursor != null) cursor.close();
        }
        return invoiceDetailDaoModels;
    }

    // get the invoice Detail items of one delivery
    public ArrayList<InvoiceDetailDaoModel> getAllInvoiceDetails(Context context, String deliveryNo) {

        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_DELIVERY_NO + " = ?";
            // The delivery number is passed as a bound argument; if the query fails the error is
            // printed and an empty list is returned.
            invoiceDetailDaoModels = getDataFromTable(context, selectQuery, new String[]{String.valueOf(deliveryNo)});

        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        }
        return invoiceDetailDaoModels;
    }

    // get Data from the table
    private ArrayList<InvoiceDetailDaoModel> getDataFromTable(Context context, String query, String[] selectionArgs) {
        // Shared row mapper: every column of the table is copied into one model object per cursor
        // row.
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            cursor = db.rawQuery(query, selectionArgs);
            // getColumnIndex returns -1 for a column missing from the result, so the query passed
            // in has to select every mapped column, as SELECT * does.
            while (cursor.moveToNext()) {

                InvoiceDetailDaoModel invoiceDetailDaoModel = new InvoiceDetailDaoModel();
                invoiceDetailDaoModel.setCompanyCode(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_COMPANYCODE)));
                invoiceDetailDaoModel.setUnitPrice(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_UNITPRICE)));
                invoiceDetailDaoModel.setTotalWithVAT(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_TOTALWITHVAT)));
                invoiceDetailDaoModel.setExecutiveID(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_EXECUTIVEID)));
                invoiceDetailDaoModel.setCompanyName(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_COMPANYNAME)));
                invoiceDetailDaoModel.setDeliveryType(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERYTYPE)));
                invoiceDetailDaoModel.setCustomerCode(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_CUSTOMERCODE)));
                invoiceDetailDaoModel.setDiscount(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DISCOUNT)));
                invoiceDetailDaoModel.setCustomerArea(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_CUSTOMERAREA)));
                invoiceDetailDaoModel.setInvoiceDate(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_INVOICEDATE)));
                invoiceDetailDaoModel.setCustomerName(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_CUSTOMERNAME)));
                invoiceDetailDaoModel.setVATAmount(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_VATAMOUNT)));
                invoiceDetailDaoModel.setUOM(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_UOM)));
                invoiceDetailDaoModel.setTotalWithoutVAT(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_TOTALWITHOUTVAT)));
                invoiceDetailDaoModel.setDeliveryMode(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERYMODE)));
                invoiceDetailDaoModel.setExecutiveName(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_EXECUTIVENAME)));
                invoiceDetailDaoModel.setQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_QTY)));
                invoiceDetailDaoModel.setId(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_ID)));
                invoiceDetailDaoModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_INVOICENO)));
                invoiceDetailDaoModel.setDeliveryStatus(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERYSTATUS)));
                invoiceDetailDaoModel.setProductNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTNO)));
                invoiceDetailDaoModel.setProductModel(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTMODEL)));
                invoiceDetailDaoModel.setCustomerLPO(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_CUSTOMERLPO)));
                invoiceDetailDaoModel.setDeliveryNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERY_NO)));
                invoiceDetailDaoModel.setBarCode(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_BARCODE)));
                invoiceDetailDaoModel.setItemNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_ITEMNO)));
                invoiceDetailDaoModel.setDeliveryQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERED_QTY)));
                invoiceDetailDaoModel.setPendingQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_PENDING_QTY)));


                // Only a stored 1 counts as synced; 0 and any other value map to false.
                if (cursor.getInt(cursor.getColumnIndex(INVOICE_IS_SYNC)) == 1) {
                    invoiceDetailDaoModel.setSync(true);
                } else {
                    invoiceDetailDaoModel.setSync(false);
                }
                invoiceDetailDaoModels.add(invoiceDetailDaoModel);

            }
            // The database handle is closed after the loop, while the cursor is closed in the
            // finally block below.
            db.close();
        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        } finally {
            // On an exception the rows mapped before the failure are returned, along with the
            // printed stack trace.
            if (cursor != null) cursor.close();
        }
        return invoiceDetailDaoModels;
    }

}
