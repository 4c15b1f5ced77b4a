/*
 * Stores delivery invoices in a local SQLite table and answers the app's list and count queries,
 * using each row's is_sync flag to link local edits with server upload. Rows arrive in bulk
 * through insertData with the flag at 1, and every local update method finds its row by delivery
 * number and resets the flag to 0. getNotSyncData and getObservabletNotSyncDatat gather the rows
 * at 0, with their delivered products and images, into an upload payload; after a send,
 * getObservabletForSycl sets them back to 1. Row reads share getDataFromTable to map cursor rows
 * to InvoiceDaoModel, and counts come from cursor row counts. Each method opens the database
 * through getInvoiceDao, and most catch and print their own exceptions instead of rethrowing.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalnerex.distribution.model.NetworkResponse.invoiceList.InvoiceListItem;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.inputParams.DeliveredInvoiceDetails;
import com.jalnerex.distribution.network.DatabaseCallbackModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

import rx.Observable;

public class InvoiceDao {

    /**
     * Column names are public and are also pasted into raw SQL strings in this class, so each
     * constant must equal the real column name in invoice_table; renaming one changes the SQL
     * identifier, not just a Java name.
     */
    public static final String INVOICE_TABLE = "invoice_table";
    public static final String INVOICE_ID = "invoice_id";
    public static final String INVOICE_COMPANY_CODE = "invoice_companycode";
    public static final String INVOICE_COMPANY_NAME = "invoice_company_name";
    public static final String INVOICE_EXECUTIVE_ID = "invoice_executive_id";
    public static final String INVOICE_EXECUTIVE_NAME = "invoice_executive_name";
    public static final String INVOICE_INVOICE_DATE = "invoice_invoice_date";
    public static final String INVOICE_NO = "invoice_no";
    public static final String INVOICE_DELIVERY_NO = "invoice_delivery_no";
    public static final String INVOICE_DELIVERY_TYPE = "invoice_delivery_type";
    public static final String INVOICE_DELIVERY_MODE = "invoice_delivery_mode";
    public static final String INVOICE_CUSTOMER_CODE = "invoice_customer_code";
    public static final String INVOICE_CUSTOMER_NAME = "invoice_customer_name";
    public static final String INVOICE_CUSTOMER_AREA = "invoice_customer_area";
    public static final String INVOICE_TOTAL_ITEMS = "invoice_total_items";
    public static final String INVOICE_TOTAL_INVOICE = "invoice_total_invoice";
    public static final String INVOICE_TOTAL_WITHOUT_VAT = "invoice_total_without_vat";
    public static final String INVOICE_TOTAL_WITH_VAT = "invoice_total_with_vat";
    public static final String INVOICE_VAT_AMOUNT = "invoice_vat_amount";
    public static final String INVOICE_DISCOUNT = "invoice_discount";
    public static final String INVOICE_DELIVERY_SIGNATURE = "invoice_delivery_signature";
    public static final String INVOICE_DELIVERY_STATUS = "invoice_delivery_status";
    public static final String INVOICE_COLLECETED_CASH = "invoice_colleceted_cash";
    /**
     * A value of 1 means the row matches the server, and 0 means it has local changes waiting for
     * upload; getNotSyncData selects exactly the rows at 0.
     */
    public static final String INVOICE_IS_SYNC = "invoice_is_sync";
    /**
     * insertData writes String.valueOf(Constants.getCurrentDate()) here, while
     * updateUpdateSyncStatus writes Constants.getCurrentDate().getTime(), so the column can hold
     * values of two different forms.
     */
    public static final String INVOICE_IS_SYNC_DATE = "invoice_is_sync_date";

    public static final String INVOICE_CUSTOMERLPO = "invoice_customerlpo";
    public static final String INVOICE_PAYMENT_STATUS = "invoice_payment_status";
    public static final String INVOICE_IS_UPDATE_FLAG = "invoice_isupdateflag";
    public static final String INVOICE_PAYMENT_COLLECTED_MODE = "invoice_payment_collected_mode";
    public static final String INVOICED_ADDRESS = "invoiced_address";
    public static final String INVOICED_LAT = "invoiced_lat";
    public static final String INVOICED_LOG = "invoiced_log";

    public static final String INVOICE_CHECKIN_TIME = "invoice_checkin_time";
    public static final String INVOICE_CHECKOUT_TIME = "invoice_checkout_time";
    public static final String INVOICED_CUSTOMER_DELIVERY_STATUS = "invoiced_customer_delivery_status";

    /**
     * Matched against cheque_detail_table.cheque_mode in getCollectedAmount, so only entries whose
     * mode is exactly this lowercase text are summed.
     */
    public static final String CASH = "cash";
    public static final String CHEQUE = "cheque";
    /**
     * DO_DELIVERY is the delivery type that insertData stores when the server sends an empty one.
     */
    public static final String DO_DELIVERY = "DO Delivery";
    public static final String INVOICE_DELIVERY = "Invoice Delivery";

    /**
     * Delivery mode values; insertData falls back to CREDIT_SALES for an empty mode, and
     * gettotalCollectionCount and gettotalCollectedCount take one of these as their filter.
     */
    public static final String CASH_ON_DELIVERY = "CASH ON DELIVERY";
    public static final String CHEQUE_ON_DELIVERY = "CHEQUE ON DELIVERY";
    public static final String CREDIT_SALES = "CREDIT SALES";

    /**
     * Payment status is kept as text; insertData stores NOT_PAID for an empty status, and the
     * queries test for '1' or '0'.
     */
    public static final String PAID = "1";
    public static final String NOT_PAID = "0";

    public static final String NOT_COLLECTED = "not_collected";


    /**
     * Every public method calls this again rather than caching a handle, so each operation gets
     * the writable database from the helper returned by DatabaseHandler.getHelper.
     */
    private SQLiteDatabase getInvoiceDao(Context context) {
        DatabaseHandler db = DatabaseHandler.getHelper(context);
        return db.getWritableDatabase();
    }

    //Insert all invoices in one transaction
    public void insertData(Context context, ArrayList<InvoiceListItem> invoiceArrayList) {
        SQLiteDatabase db = getInvoiceDao(context);
        db.beginTransaction();
        try {
            // A single ContentValues is reused for every row. This is only correct because each
            // iteration puts every key again, so nothing from the previous invoice carries over. A
            // new column must be put on every pass, or the next row inherits the old value.
            ContentValues values = new ContentValues();
            for (int i = 0; i < invoiceArrayList.size(); i++) {
                // Columns never put here (lat, log, collected cash and payment collected mode) get
                // the table's default on insert and are filled later by the update methods.
                values.put(INVOICE_ID, invoiceArrayList.get(i).getId());
                values.put(INVOICE_COMPANY_CODE, invoiceArrayList.get(i).getCompanyCode());
                values.put(INVOICE_COMPANY_NAME, invoiceArrayList.get(i).getCompanyName());
                values.put(INVOICE_EXECUTIVE_ID, invoiceArrayList.get(i).getExecutiveID());
                values.put(INVOICE_EXECUTIVE_NAME, invoiceArrayList.get(i).getExecutiveName());
                values.put(INVOICE_INVOICE_DATE, invoiceArrayList.get(i).getInvoiceDate());
                values.put(INVOICE_NO, invoiceArrayList.get(i).getInvoiceNo());
                values.put(INVOICE_CUSTOMER_CODE, invoiceArrayList.get(i).getCustomerCode());
                values.put(INVOICE_CUSTOMER_NAME, invoiceArrayList.get(i).getCustomerName());
                values.put(INVOICE_CUSTOMER_AREA, invoiceArrayList.get(i).getCustomerArea());
                values.put(INVOICE_TOTAL_ITEMS, invoiceArrayList.get(i).getTotalItems());
                values.put(INVOICE_TOTAL_INVOICE, invoiceArrayList.get(i).getTotalInvoice());
                values.put(INVOICE_DELIVERY_STATUS, invoiceArrayList.get(i).getDeliveryStatus());
                values.put(INVOICE_DELIVERY_NO, invoiceArrayList.get(i).getDeliveryNo());

                values.put(INVOICE_TOTAL_WITHOUT_VAT, invoiceArrayList.get(i).getTotalWithoutVAT());
                values.put(INVOICE_TOTAL_WITH_VAT, invoiceArrayList.get(i).getTotalWithVAT());
                values.put(INVOICE_VAT_AMOUNT, invoiceArrayList.get(i).getVATAmount());
                values.put(INVOICE_DISCOUNT, invoiceArrayList.get(i).getDiscount());
                values.put(INVOICE_CUSTOMERLPO, invoiceArrayList.get(i).getCustomerLPO());
                values.put(INVOICE_IS_UPDATE_FLAG, invoiceArrayList.get(i).getIsUpdateFlag());

                values.put(INVOICED_ADDRESS, invoiceArrayList.get(i).getInvoiced_address());
                // Rows coming from the server start as synced, so they are not uploaded again
                // until a local update sets the flag to 0.
                values.put(INVOICE_IS_SYNC, 1);
                values.put(INVOICE_IS_SYNC_DATE, String.valueOf(Constants.getCurrentDate()));

                values.put(INVOICE_CHECKIN_TIME, invoiceArrayList.get(i).getCheckIn_time());
                values.put(INVOICE_CHECKOUT_TIME, invoiceArrayList.get(i).getCheckOut_time());

                // The .equals("") calls are made on the getter's result. A null delivery type,
                // mode, payment status or signature throws here, which ends the loop before
                // setTransactionSuccessful.
                if (invoiceArrayList.get(i).getDeliveryType().equals("")) {
                    values.put(INVOICE_DELIVERY_TYPE, DO_DELIVERY);
                } else {
                    values.put(INVOICE_DELIVERY_TYPE, invoiceArrayList.get(i).getDeliveryType());
                }


                if (invoiceArrayList.get(i).getDeliveryMode().equals("")) {
                    values.put(INVOICE_DELIVERY_MODE, CREDIT_SALES);
                } else {
                    values.put(INVOICE_DELIVERY_MODE, invoiceArrayList.get(i).getDeliveryMode());
                }

                if (invoiceArrayList.get(i).getPaymentStatus().equals("")) {
                    values.put(INVOICE_PAYMENT_STATUS, NOT_PAID);
                } else {
                    values.put(INVOICE_PAYMENT_STATUS, invoiceArrayList.get(i).getPaymentStatus());
                }


                // The text "no data" is stored as the signature when none is supplied;
                // updateInvoice later overwrites it with the captured signature.
                if (invoiceArrayList.get(i).getSignatureEncodedBitmap().equals("")) {
                    values.put(INVOICE_DELIVERY_SIGNATURE, "no data");
                } else {
                    values.put(INVOICE_DELIVERY_SIGNATURE, invoiceArrayList.get(i).getSignatureEncodedBitmap());
                }

                values.put(INVOICED_CUSTOMER_DELIVERY_STATUS, invoiceArrayList.get(i).getCustomer_delivery_status());
                // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, so
                // a single failed row is skipped while the rest of the batch still commits.
                db.insert(INVOICE_TABLE, null, values);
            }
            // Reached only when the loop finishes. Any exception before this point makes
            // endTransaction roll back every row of the batch, and the exception then reaches the
            // caller because there is no catch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records the check-in time and queues the invoice for upload. The row is found by delivery
     * number, and if no row matches, nothing changes and no error is reported.
     */
    public void updateCheckinTime(Context context, InvoiceDaoModel model) {
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(INVOICE_CHECKIN_TIME, model.getCheckInTime());
            args.put(INVOICE_IS_SYNC, 0);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(model.getDeliveryNo())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update Invoice
    public void updateInvoice(Context context, InvoiceDaoModel model) {
        try {
            // Like every update here, the WHERE clause uses the delivery number, not INVOICE_NO,
            // so the model must carry the delivery number that insertData stored.
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(INVOICE_DELIVERY_STATUS, model.getDeliveryStatus());
            args.put(INVOICE_CHECKOUT_TIME, model.getCheckOutTime());
            args.put(INVOICED_LAT, model.getInvoicedLatitude());
            args.put(INVOICED_LOG, model.getInvoicedLongitude());
            args.put(INVOICED_ADDRESS, model.getInvoicedAddress());
            args.put(INVOICE_CHECKOUT_TIME, model.getCheckOutTime());
            // Replaces the placeholder signature that insertData may have stored, using the
            // encoded bitmap from the model as given.
            args.put(INVOICE_DELIVERY_SIGNATURE, model.getSignatureEncodedBitmap());
            args.put(INVOICE_IS_SYNC, 0);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(model.getDeliveryNo())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update Invoice Payment Status
    public void updateInvoicePayemntStatus(Context context, InvoiceDaoModel model) {
        try {
            // Sets the status and the collection mode together, so a paid status is always written
            // with its mode. It does not touch the collected cash column; updateAmount writes
            // that.
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(INVOICE_PAYMENT_STATUS, model.getPaymentStatus());
            args.put(INVOICE_PAYMENT_COLLECTED_MODE, model.getPayment_collected_mode());
            args.put(INVOICE_IS_SYNC, 0);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(model.getDeliveryNo())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update a single column of the invoice
    public void updateInvoiceCustomerDeliveryStatus(Context context, InvoiceDaoModel model, String column, String value) {
        try {
            // The column name goes straight into ContentValues as an SQL identifier. It must be
            // one of this class's column constants; an unknown name makes the update fail, and the
            // catch below swallows the error. Any column can be written this way, not only the
            // customer delivery status, and the row is always queued for upload.
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(column, value);
            args.put(INVOICE_IS_SYNC, 0);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(model.getDeliveryNo())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Delete all records from table
    public void deleteData(Context context) {
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            // A null WHERE clause removes every row, including those still at is_sync 0 that have
            // not been uploaded yet.
            db.delete(INVOICE_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update collected Amount
    public void updateAmount(Context context, InvoiceDaoModel model) {
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            // The amount written here is what getDataFromTable later returns as collectedAmount.
            // getCollectedAmount instead reports the sum of the cash entries in
            // cheque_detail_table.
            args.put(INVOICE_COLLECETED_CASH, model.getCollectedAmount());
            args.put(INVOICE_PAYMENT_COLLECTED_MODE, model.getPayment_collected_mode());
            args.put(INVOICE_PAYMENT_STATUS, model.getPaymentStatus());
            args.put(INVOICE_IS_SYNC, 0);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(model.getDeliveryNo())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get Details by Invoice Number
    public InvoiceDaoModel getDetailsByInvoiceNumber(Context context, String invoiceNo) {
        InvoiceDaoModel invoiceDaoModel = new InvoiceDaoModel();
        try {
            // The parameter is compared with the delivery number column, not INVOICE_NO. If
            // several rows share that number, only the first one the cursor returns is used.
            ArrayList<InvoiceDaoModel> list = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(invoiceNo)});
            // The method returns null when nothing matches, so callers must check for null.
            // getDataFromTable handles its own errors, so a failed read also shows up here as an
            // empty list and leads to null.
            if (list.size() == 0) {
                invoiceDaoModel = null;
            } else {
                invoiceDaoModel = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceDaoModel;
    }

    //Get Total Invoice count
    public int getTotalInvoiceCount(Context context) {
        SQLiteDatabase db = getInvoiceDao(context);
        // The count comes from cursor.getCount() over the full rows, not from COUNT(*), so every
        // column of the table is read just to be counted.
        String countQuery = "SELECT * FROM " + INVOICE_TABLE;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Get pending invoice count
    public int getPendingInvoiceCount(Context context) {
        SQLiteDatabase db = getInvoiceDao(context);
        // "Pending" means delivery status '0', so this equals the size of
        // getAllPendingInvoiceList(context, "0").
        String countQuery = "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_STATUS + " = '0'";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Get invoice count for a delivery mode
    public int gettotalCollectionCount(Context context, String mode) {
        SQLiteDatabase db = getInvoiceDao(context);
        // Counts every invoice with the given delivery mode, whatever its payment status;
        // gettotalCollectedCount is the paid part of this count.
        String countQuery = "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_MODE + " = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(mode)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Get totalcollection count
    public int gettotalCollectedCount(Context context, String mode) {
        SQLiteDatabase db = getInvoiceDao(context);
        // Adds payment status 1, so for the same mode this count is never greater than
        // gettotalCollectionCount.
        String countQuery = "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_MODE + " = ? AND " + INVOICE_PAYMENT_STATUS + " = 1";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(mode)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the rows with delivery status equal to type and payment status '1'. It returns an
     * empty list when nothing matches or the read fails.
     */
    public ArrayList<InvoiceDaoModel> getInvoiceList(Context context, String type) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<>();
        try {
            invoiceList = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_STATUS + " = ? AND " + INVOICE_PAYMENT_STATUS + " = '1'", new String[]{String.valueOf(type)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Builds one model per invoice that has at least one cash entry in cheque_detail_table.
     * collectedAmount holds the sum of those entries instead of the stored collected cash column.
     */
    public ArrayList<InvoiceDaoModel> getCollectedAmount(Context context) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<InvoiceDaoModel>();
        Cursor cursor = null;
        try {
            // Sums the cash cheque entries per delivery number
            String GET_TOTAL_COLLECTED_AMOUNT = "SELECT " +
                    "SUM(cheque_detail_table.cheque_amount)as TotalCollection," +
                    "cheque_detail_table.cheque_amount," +
                    "cheque_detail_table.cheque_detail_invoice_id," +
                    "cheque_detail_table.cheque_mode," +

                    INVOICE_TABLE + "." + INVOICE_ID + "," +
                    INVOICE_TABLE + "." + INVOICE_COMPANY_NAME + "," +
                    INVOICE_TABLE + "." + INVOICE_COMPANY_CODE + "," +
                    INVOICE_TABLE + "." + INVOICE_EXECUTIVE_ID + "," +
                    INVOICE_TABLE + "." + INVOICE_EXECUTIVE_NAME + "," +
                    INVOICE_TABLE + "." + INVOICE_INVOICE_DATE + "," +
                    INVOICE_TABLE + "." + INVOICE_NO + "," +
                    INVOICE_TABLE + "." + INVOICE_DELIVERY_TYPE + "," +
                    INVOICE_TABLE + "." + INVOICE_DELIVERY_MODE + "," +
                    INVOICE_TABLE + "." + INVOICE_CUSTOMER_NAME + "," +
                    INVOICE_TABLE + "." + INVOICE_CUSTOMER_CODE + "," +
                    INVOICE_TABLE + "." + INVOICE_CUSTOMER_AREA + "," +
                    INVOICE_TABLE + "." + INVOICE_TOTAL_ITEMS + "," +
                    INVOICE_TABLE + "." + INVOICE_TOTAL_INVOICE + "," +
                    INVOICE_TABLE + "." + INVOICE_DELIVERY_STATUS + "," +
                    INVOICE_TABLE + "." + INVOICE_DELIVERY_SIGNATURE + "," +
                    INVOICE_TABLE + "." + INVOICE_DELIVERY_NO + "," +
                    INVOICE_TABLE + "." + INVOICE_PAYMENT_STATUS + "," +
                    INVOICE_TABLE + "." + INVOICE_PAYMENT_COLLECTED_MODE + "," +
                    INVOICE_TABLE + "." + INVOICE_IS_UPDATE_FLAG + "," +
                    INVOICE_TABLE + "." + INVOICE_COLLECETED_CASH + "," +

                    INVOICE_TABLE + "." + INVOICE_CUSTOMERLPO + "," +
                    INVOICE_TABLE + "." + INVOICE_TOTAL_WITHOUT_VAT + "," +
                    INVOICE_TABLE + "." + INVOICE_TOTAL_WITH_VAT + "," +
                    INVOICE_TABLE + "." + INVOICE_VAT_AMOUNT + "," +
                    INVOICE_TABLE + "." + INVOICE_DISCOUNT + "," +
                    INVOICE_TABLE + "." + INVOICED_ADDRESS + "," +
                    INVOICE_TABLE + "." + INVOICED_LAT + "," +
                    INVOICE_TABLE + "." + INVOICED_LOG + "," +
                    INVOICE_TABLE + "." + INVOICE_CHECKIN_TIME + "," +
                    INVOICE_TABLE + "." + INVOICE_CHECKOUT_TIME + "," +
                    INVOICE_TABLE + "." + INVOICE_IS_SYNC + "," +
                    INVOICE_TABLE + "." + INVOICE_IS_SYNC_DATE +

                    " FROM " + INVOICE_TABLE + " INNER JOIN cheque_detail_table"
                    + " ON " + INVOICE_TABLE + "." + INVOICE_DELIVERY_NO + " = cheque_detail_table.cheque_detail_invoice_id" +
                    " WHERE cheque_detail_table.cheque_mode=" + "'" + CASH + "'" + " GROUP BY " + INVOICE_TABLE + "." + INVOICE_DELIVERY_NO;

            SQLiteDatabase db = getInvoiceDao(context);
            // Because of the INNER JOIN, invoices with no cash entry are left out entirely. The
            // bare cheque_detail_table columns in the select list are not grouped and come from
            // some row of each group; only TotalCollection is read from that table.
            cursor = db.rawQuery(GET_TOTAL_COLLECTED_AMOUNT, null);
            while (cursor.moveToNext()) {
                InvoiceDaoModel invoiceModel = new InvoiceDaoModel();
                invoiceModel.setId(cursor.getInt(cursor.getColumnIndex(INVOICE_ID)));
                invoiceModel.setCompanyName(cursor.getString(cursor.getColumnIndex(INVOICE_COMPANY_NAME)));
                invoiceModel.setCompanyCode(cursor.getString(cursor.getColumnIndex(INVOICE_COMPANY_CODE)));
                invoiceModel.setExecutiveID(cursor.getString(cursor.getColumnIndex(INVOICE_EXECUTIVE_ID)));
                invoiceModel.setExecutiveName(cursor.getString(cursor.getColumnIndex(INVOICE_EXECUTIVE_NAME)));
                invoiceModel.setInvoiceDate(cursor.getString(cursor.getColumnIndex(INVOICE_INVOICE_DATE)));
                invoiceModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex(INVOICE_NO)));
                invoiceModel.setDeliveryType(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_TYPE)));
                invoiceModel.setDeliveryMode(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_MODE)));
                invoiceModel.setCustomerName(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_NAME)));
                invoiceModel.setCustomerCode(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_CODE)));
                invoiceModel.setCustomerArea(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_AREA)));
                invoiceModel.setTotalItems(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_ITEMS)));
                invoiceModel.setTotalInvoice(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_INVOICE)));

                invoiceModel.setDeliveryStatus(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_STATUS)));
                invoiceModel.setSignatureEncodedBitmap(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_SIGNATURE)));
                invoiceModel.setDeliveryNo(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_NO)));
                invoiceModel.setPaymentStatus(cursor.getString(cursor.getColumnIndex(INVOICE_PAYMENT_STATUS)));
                invoiceModel.setPayment_collected_mode(cursor.getString(cursor.getColumnIndex(INVOICE_PAYMENT_COLLECTED_MODE)));
                invoiceModel.setIsUpdateFlag(cursor.getString(cursor.getColumnIndex(INVOICE_IS_UPDATE_FLAG)));

                // The sum is read as a double and turned into text, so entries of 100 and 50.5
                // give "150.5", and a single entry of 150 gives "150.0".
                double amount = cursor.getDouble(cursor.getColumnIndex("TotalCollection"));
                invoiceModel.setCollectedAmount(String.valueOf(amount));
                invoiceModel.setCustomerlpo(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMERLPO)));
                invoiceModel.setTotal_Without_VAT(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_WITHOUT_VAT)));

                invoiceModel.setTotal_With_VAT(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_WITH_VAT)));
                invoiceModel.setVAT_Amount(cursor.getString(cursor.getColumnIndex(INVOICE_VAT_AMOUNT)));
                invoiceModel.setDiscount(cursor.getString(cursor.getColumnIndex(INVOICE_DISCOUNT)));
                invoiceModel.setInvoicedAddress(cursor.getString(cursor.getColumnIndex(INVOICED_ADDRESS)));
                invoiceModel.setInvoicedLatitude(cursor.getString(cursor.getColumnIndex(INVOICED_LAT)));
                invoiceModel.setInvoicedLongitude(cursor.getString(cursor.getColumnIndex(INVOICED_LOG)));

                invoiceModel.setCheckInTime(cursor.getString(cursor.getColumnIndex(INVOICE_CHECKIN_TIME)));
                invoiceModel.setCheckOutTime(cursor.getString(cursor.getColumnIndex(INVOICE_CHECKOUT_TIME)));

                // Any is_sync value other than 1 maps to false.
                if (cursor.getInt(cursor.getColumnIndex(INVOICE_IS_SYNC)) == 1) {
                    invoiceModel.setSync(true);
                } else {
                    invoiceModel.setSync(false);
                }

                cursor.getString(cursor.getColumnIndex(INVOICE_IS_SYNC_DATE));
                // The delivery date is derived from the check-out time: when that is null or
                // empty, it is set to an empty string instead of being parsed.
                if (!TextUtils.isEmpty(invoiceModel.getCheckOutTime())) {
                    invoiceModel.setDeliveryDate(Constants.dateformat3(Constants.getStringToDate(invoiceModel.getCheckOutTime())));
                } else {
                    invoiceModel.setDeliveryDate("");
                }
                invoiceList.add(invoiceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is closed here. Unlike getDataFromTable, this method does not close
            // the database.
            if (cursor != null) cursor.close();
        }
        return invoiceList;
    }

    /**
     * Every row regardless of status; returns an empty list on an empty table or a failed read.
     */
    public ArrayList<InvoiceDaoModel> getInvoiceAllList(Context context) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<>();
        try {
            invoiceList = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Filters on delivery status alone; type is the status text, for example "0" for the pending
     * rows counted by getPendingInvoiceList.
     */
    public ArrayList<InvoiceDaoModel> getAllPendingInvoiceList(Context context, String type) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<>();
        try {
            invoiceList = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_DELIVERY_STATUS + " = ?", new String[]{String.valueOf(type)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Selects one customer's invoices that are either in delivery status type or still unpaid
     * ('0'). The parentheses keep the customer filter applied to both branches of the OR.
     */
    public ArrayList<InvoiceDaoModel> getInvoiceList(Context context, String type, String customerCode) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<>();
        try {
            invoiceList = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE + " WHERE (" + INVOICE_DELIVERY_STATUS + " = ? OR " + INVOICE_PAYMENT_STATUS + " = '0') AND " + INVOICE_CUSTOMER_CODE + " = ?", new String[]{String.valueOf(type), String.valueOf(customerCode)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    //Get Total count
    public int getInvoiceListCount(Context context, String customerCode) {
        SQLiteDatabase db = getInvoiceDao(context);
        // Same filter as getInvoiceList(context, type, customerCode) with type fixed to '0', so
        // for a customer this count equals the size of getInvoiceList(context, "0", customerCode).
        String countQuery = "SELECT * FROM " + INVOICE_TABLE + " WHERE (" + INVOICE_DELIVERY_STATUS + " = '0' OR " + INVOICE_PAYMENT_STATUS + " = '0') AND " + INVOICE_CUSTOMER_CODE + " = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(customerCode)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * All the database work runs right away on the calling thread, because Observable.just only
     * wraps a value that is already computed; subscribing later does not repeat the reads.
     */
    public Observable<DatabaseCallbackModel> getObservabletNotSyncDatat(Context context) {

        DatabaseCallbackModel<DeliveredInvoiceDetails> databaseCallbackModel = new DatabaseCallbackModel<>();
        try {
            ArrayList<DeliveredInvoiceDetails> arrayList = new ArrayList<>();
            DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
            ImageDao imageDao = new ImageDao();

            // Each invoice waiting for upload is paired with its delivered products and its
            // unsynced images, both looked up by the invoice's delivery number.
            ArrayList<InvoiceDaoModel> invoiceList = getNotSyncData(context);
            for (int i = 0; i < invoiceList.size(); i++) {
                DeliveredInvoiceDetails deliveredInvoiceDetails = new DeliveredInvoiceDetails();
                deliveredInvoiceDetails.setInvoice(invoiceList.get(i));
                deliveredInvoiceDetails.setInvoiceDetail(deliveredProductDao.getAllDeliveredList(context, invoiceList.get(i).getDeliveryNo()));
                deliveredInvoiceDetails.setImage(imageDao.getNotSyncDatabYInvoiceId(context, invoiceList.get(i).getDeliveryNo()));
                arrayList.add(deliveredInvoiceDetails);
            }

            // On success the payload list holds one entry per unsynced invoice, and is empty when
            // none are pending.
            databaseCallbackModel.setStatus(true);
            databaseCallbackModel.setmArrayList(arrayList);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the status is false and no list is set, so consumers must check the
            // status before reading the list.
            databaseCallbackModel.setStatus(false);
        }
        return Observable.just(databaseCallbackModel);
    }

    /**
     * Selects rows at is_sync 0, which every local update method sets; an empty list means nothing
     * is waiting for upload.
     */
    public ArrayList<InvoiceDaoModel> getNotSyncData(Context context) {
        ArrayList<InvoiceDaoModel> invoiceList = new ArrayList<>();
        try {
            invoiceList = getDataFromTable(context, "SELECT * FROM " + INVOICE_TABLE + " WHERE " + INVOICE_IS_SYNC + " = 0", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Marks the sent rows as synced in three stores, in this order: invoices, delivered products,
     * images. Each is a separate write with no shared transaction, so a failure later in the order
     * leaves the earlier ones committed.
     */
    public Observable<DatabaseCallbackModel> getObservabletForSycl(Context context, ArrayList<DeliveredInvoiceDetails> sent) {

        DatabaseCallbackModel<DeliveredInvoiceDetails> databaseCallbackModel = new DatabaseCallbackModel<>();
        try {
            DeliveredProductDao deliveredProductDao = new DeliveredProductDao();
            ImageDao imageDao = new ImageDao();

            // updateUpdateSyncStatus catches its own exceptions, so a failure in the invoice step
            // does not reach the catch below, and the status can still be true.
            updateUpdateSyncStatus(context, sent);
            deliveredProductDao.updateUpdateSyncStatus(context);
            for (int i = 0; i < sent.size(); i++) {
                imageDao.UpdateSyncStatus(context, sent.get(i).getImage());
            }

            databaseCallbackModel.setStatus(true);
        } catch (Exception e) {
            e.printStackTrace();
            databaseCallbackModel.setStatus(false);
        }
        return Observable.just(databaseCallbackModel);
    }

    /**
     * Sets the sync flag for one delivery number to the given value without touching the sync
     * date, unlike updateUpdateSyncStatus.
     */
    public void updateSyncStatus(Context context, String invoiceNumber, int isSync) {
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(INVOICE_IS_SYNC, isSync);
            db.update(INVOICE_TABLE, args, INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(invoiceNumber)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the sent invoices that still have is_sync 0 to 1 and stamps them with
     * Constants.getCurrentDate().getTime(). Other invoices edited after the upload payload was
     * built stay at 0; a sent invoice edited again meanwhile is flipped too.
     */
    public void updateUpdateSyncStatus(Context context, ArrayList<DeliveredInvoiceDetails> sent) {
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            ContentValues args = new ContentValues();
            args.put(INVOICE_IS_SYNC, 1);
            // The values are built once before the loop, so every invoice in one batch gets the
            // same sync timestamp.
            args.put(INVOICE_IS_SYNC_DATE, Constants.getCurrentDate().getTime());
            for (int i = 0; i < sent.size(); i++) {
                // The is_sync 0 condition leaves rows that are already synced unchanged, so their
                // stored sync date keeps its earlier value.
                db.update(INVOICE_TABLE, args, INVOICE_IS_SYNC + " =0 AND " + INVOICE_DELIVERY_NO + " = ?", new String[]{String.valueOf(sent.get(i).getInvoice().getDeliveryNo())});
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every column name read below must be present in the query's result, because getColumnIndex
     * returns -1 for a missing name and the getter then throws. Callers therefore pass SELECT *
     * over invoice_table. On an error the rows mapped so far are returned.
     */
    private ArrayList<InvoiceDaoModel> getDataFromTable(Context context, String query, String[] selectionArgs) {
        ArrayList<InvoiceDaoModel> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getInvoiceDao(context);
            cursor = db.rawQuery(query, selectionArgs);
            while (cursor.moveToNext()) {

                InvoiceDaoModel invoiceModel = new InvoiceDaoModel();
                invoiceModel.setId(cursor.getInt(cursor.getColumnIndex(INVOICE_ID)));
                invoiceModel.setCompanyName(cursor.getString(cursor.getColumnIndex(INVOICE_COMPANY_NAME)));
                invoiceModel.setCompanyCode(cursor.getString(cursor.getColumnIndex(INVOICE_COMPANY_CODE)));
                invoiceModel.setExecutiveID(cursor.getString(cursor.getColumnIndex(INVOICE_EXECUTIVE_ID)));
                invoiceModel.setExecutiveName(cursor.getString(cursor.getColumnIndex(INVOICE_EXECUTIVE_NAME)));
                invoiceModel.setInvoiceDate(cursor.getString(cursor.getColumnIndex(INVOICE_INVOICE_DATE)));
                invoiceModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex(INVOICE_NO)));
                invoiceModel.setDeliveryType(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_TYPE)));
                invoiceModel.setDeliveryMode(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_MODE)));
                invoiceModel.setCustomerName(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_NAME)));
                invoiceModel.setCustomerCode(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_CODE)));
                invoiceModel.setCustomerArea(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMER_AREA)));
                invoiceModel.setTotalItems(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_ITEMS)));
                invoiceModel.setTotalInvoice(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_INVOICE)));

                invoiceModel.setDeliveryStatus(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_STATUS)));
                invoiceModel.setSignatureEncodedBitmap(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_SIGNATURE)));
                invoiceModel.setDeliveryNo(cursor.getString(cursor.getColumnIndex(INVOICE_DELIVERY_NO)));
                invoiceModel.setPaymentStatus(cursor.getString(cursor.getColumnIndex(INVOICE_PAYMENT_STATUS)));
                invoiceModel.setPayment_collected_mode(cursor.getString(cursor.getColumnIndex(INVOICE_PAYMENT_COLLECTED_MODE)));
                invoiceModel.setIsUpdateFlag(cursor.getString(cursor.getColumnIndex(INVOICE_IS_UPDATE_FLAG)));
                // This is the stored collected cash column written by updateAmount;
                // getCollectedAmount fills the same field with a sum instead.
                invoiceModel.setCollectedAmount(cursor.getString(cursor.getColumnIndex(INVOICE_COLLECETED_CASH)));
                invoiceModel.setCustomerlpo(cursor.getString(cursor.getColumnIndex(INVOICE_CUSTOMERLPO)));
                invoiceModel.setTotal_Without_VAT(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_WITHOUT_VAT)));

                invoiceModel.setTotal_With_VAT(cursor.getString(cursor.getColumnIndex(INVOICE_TOTAL_WITH_VAT)));
                invoiceModel.setVAT_Amount(cursor.getString(cursor.getColumnIndex(INVOICE_VAT_AMOUNT)));
                invoiceModel.setDiscount(cursor.getString(cursor.getColumnIndex(INVOICE_DISCOUNT)));
                invoiceModel.setInvoicedAddress(cursor.getString(cursor.getColumnIndex(INVOICED_ADDRESS)));
                invoiceModel.setInvoicedLatitude(cursor.getString(cursor.getColumnIndex(INVOICED_LAT)));
                invoiceModel.setInvoicedLongitude(cursor.getString(cursor.getColumnIndex(INVOICED_LOG)));

                invoiceModel.setCheckInTime(cursor.getString(cursor.getColumnIndex(INVOICE_CHECKIN_TIME)));
                invoiceModel.setCheckOutTime(cursor.getString(cursor.getColumnIndex(INVOICE_CHECKOUT_TIME)));
                // Only this mapper reads the customer delivery status; models from
                // getCollectedAmount leave it unset.
                invoiceModel.setCustomer_delivery_status(cursor.getString(cursor.getColumnIndex(INVOICED_CUSTOMER_DELIVERY_STATUS)));

                // Any is_sync value other than 1, including 0 after a local edit, maps to false.
                if (cursor.getInt(cursor.getColumnIndex(INVOICE_IS_SYNC)) == 1) {
                    invoiceModel.setSync(true);
                } else {
                    invoiceModel.setSync(false);
                }

                cursor.getString(cursor.getColumnIndex(INVOICE_IS_SYNC_DATE));
                // The delivery date is derived from the check-out time in the same way as in
                // getCollectedAmount, and is an empty string when no check-out has been recorded.
                if (!TextUtils.isEmpty(invoiceModel.getCheckOutTime())) {
                    invoiceModel.setDeliveryDate(Constants.dateformat3(Constants.getStringToDate(invoiceModel.getCheckOutTime())));
                } else {
                    invoiceModel.setDeliveryDate("");
                }
                arrayList.add(invoiceModel);
            }

            // The database is closed only after all rows are read; when an exception skips this
            // line, the finally block still closes the cursor.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrayList;
    }
}
