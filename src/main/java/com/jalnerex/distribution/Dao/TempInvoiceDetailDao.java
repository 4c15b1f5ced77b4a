/*
 * Keeps a temporary SQLite table of invoice line items for a delivery, so that quantities can move
 * between checkout and cart and selection flags can be toggled. insertData seeds the rows from a
 * list inside one transaction, giving each row its full quantity as checkout quantity, a cart
 * quantity of zero and unselected flags. The update methods then rewrite quantities and flags by
 * row id, by id plus delivery number, or by delivery number alone. The queries filter by delivery
 * number and build models through the shared reader getDataFromTable. Every method reaches the
 * database through the helper that DatabaseHandler returns.
 */
package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

public class TempInvoiceDetailDao {
    /**
     * The table and column names are public, so other code can use the same names; each name is
     * the stored column that the inserts, updates and raw SQL in this class address.
     */
    public static final String INVOICE_DETAIL_TABLE = "temp_invoicedetail_table";
    public static final String INVOICE_DETAIL_COMPANYCODE = "invoice_detail_companycode";
    public static final String INVOICE_DETAIL_UNITPRICE = "invoice_detail_unitprice";
    public static final String INVOICE_DETAIL_TOTALWITHVAT = "invoice_detail_totalwithvat";
    public static final String INVOICE_DETAIL_EXECUTIVEID = "invoice_detail_executiveid";
    public static final String INVOICE_DETAIL_COMPANYNAME = "invoice_detail_companyname";
    public static final String INVOICE_DETAIL_DELIVERYTYPE = "invoice_detail_deliverytype";
    public static final String INVOICE_DETAIL_CUSTOMERCODE = "invoice_detail_customercode";
    public static final String INVOICE_DETAIL_DISCOUNT = "invoice_detail_discount";
    public static final String INVOICE_DETAIL_CUSTOMERAREA = "invoice_detail_customerarea";
    public static final String INVOICE_DETAIL_INVOICEDATE = "invoice_detail_invoicedate";
    public static final String INVOICE_DETAIL_CUSTOMERNAME = "invoice_detail_customername";
    public static final String INVOICE_DETAIL_VATAMOUNT = "invoice_detail_vatamount";
    public static final String INVOICE_DETAIL_UOM = "invoice_detail_uom";
    public static final String INVOICE_DETAIL_TOTALWITHOUTVAT = "invoice_detail_totalwithoutvat";
    public static final String INVOICE_DETAIL_BARCODE = "invoice_detail_barcode";
    public static final String INVOICE_DETAIL_DELIVERYMODE = "invoice_detail_deliverymode";
    public static final String INVOICE_DETAIL_EXECUTIVENAME = "invoice_detail_executivename";
    public static final String INVOICE_DETAIL_ITEMNO = "invoice_detail_itemno";
    public static final String INVOICE_DETAIL_QTY = "invoice_detail_qty";
    public static final String INVOICE_DETAIL_CART_QTY = "invoice_detail_cart_qty";
    public static final String INVOICE_DETAIL_CHECKOUT_QTY = "invoice_detail_checkout_qty";
    public static final String INVOICE_DETAIL_ID = "invoice_detail_id";
    public static final String INVOICE_DETAIL_INVOICENO = "invoice_detail_invoiceno";
    public static final String INVOICE_DETAIL_DELIVERYSTATUS = "invoice_detail_deliverystatus";
    public static final String INVOICE_DETAIL_PRODUCTNO = "invoice_detail_productno";
    public static final String INVOICE_DETAIL_PRODUCTMODEL = "invoice_detail_productmodel";
    public static final String INVOICE_DETAIL_CUSTOMERLPO = "invoice_detail_customerlpo";
    public static final String INVOICE_DETAIL_DELIVERY_NO = "invoice_detail_delivery_no";
    /**
     * These two names are spelled as they stand. Changing either string changes which column every
     * insert, update and read in this class touches.
     */
    public static final String PRODUCT_ISCHECHOUTSELECTED = "product_ischechoutselected";
    public static final String PRODUCT_ISCARTELECTED = "product_iscartelected";
    public static final String PRODUCT_ADDED_TO_CART = "product_added_to_cart";
    public static final String PRODUCT_IS_SYNC = "product_is_sync";

    /**
     * These are the flag values written to the three product flag columns. insertData and
     * updateQtyAndCartFromDetailByDeliveryNo write UNSELECTED (-1), not 0, so a reset flag reads
     * back as -1.
     */
    public static final int SELECTED = 1;
    public static final int UNSELECTED = -1;

    /**
     * Returns the writable database from DatabaseHandler's helper. Every read and write below
     * opens its handle through this method.
     */
    private SQLiteDatabase getInvoiceDetailDao(Context context) {
        return DatabaseHandler.getHelper(context).getWritableDatabase();
    }

    /**
     * Inserting Invoice Detail
     *
     * @param invoiceDetailDaoModel Invoice Detail Model
     */
    public void insertData(Context context, ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModel) {

        SQLiteDatabase db = getInvoiceDetailDao(context);

        // The whole batch runs in one transaction. If a put or getter throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted so
        // far. A row that db.insert itself rejects returns -1 instead of throwing, so only that
        // row is left out.
        db.beginTransaction();

        try {
            // One ContentValues is reused for every row. This is sound only because each pass puts
            // every key again, overwriting the previous row's values; a key put in only some
            // passes would carry over into later rows.
            ContentValues values = new ContentValues();

            // With an empty list the loop never runs and an empty transaction commits.
            for (int i = 0; i < invoiceDetailDaoModel.size(); i++) {

                values.put(INVOICE_DETAIL_COMPANYCODE, invoiceDetailDaoModel.get(i).getCompanyCode());
                values.put(INVOICE_DETAIL_UNITPRICE, invoiceDetailDaoModel.get(i).getUnitPrice());
                values.put(INVOICE_DETAIL_TOTALWITHVAT, invoiceDetailDaoModel.get(i).getTotalWithVAT());
                values.put(INVOICE_DETAIL_EXECUTIVEID, invoiceDetailDaoModel.get(i).getExecutiveID());
                values.put(INVOICE_DETAIL_COMPANYNAME, invoiceDetailDaoModel.get(i).getCompanyName());
                values.put(INVOICE_DETAIL_DELIVERYTYPE, invoiceDetailDaoModel.get(i).getDeliveryType());
                values.put(INVOICE_DETAIL_CUSTOMERCODE, invoiceDetailDaoModel.get(i).getCustomerCode());
                values.put(INVOICE_DETAIL_DISCOUNT, invoiceDetailDaoModel.get(i).getDiscount());
                values.put(INVOICE_DETAIL_CUSTOMERAREA, invoiceDetailDaoModel.get(i).getCustomerArea());
                values.put(INVOICE_DETAIL_INVOICEDATE, invoiceDetailDaoModel.get(i).getInvoiceDate());
                values.put(INVOICE_DETAIL_CUSTOMERNAME, invoiceDetailDaoModel.get(i).getCustomerName());
                values.put(INVOICE_DETAIL_VATAMOUNT, invoiceDetailDaoModel.get(i).getVATAmount());
                values.put(INVOICE_DETAIL_UOM, invoiceDetailDaoModel.get(i).getUOM());
                values.put(INVOICE_DETAIL_TOTALWITHOUTVAT, invoiceDetailDaoModel.get(i).getTotalWithoutVAT());
                values.put(INVOICE_DETAIL_DELIVERYMODE, invoiceDetailDaoModel.get(i).getDeliveryMode());
                values.put(INVOICE_DETAIL_EXECUTIVENAME, invoiceDetailDaoModel.get(i).getExecutiveName());
                values.put(INVOICE_DETAIL_BARCODE, invoiceDetailDaoModel.get(i).getBarCode());
                values.put(INVOICE_DETAIL_ITEMNO, invoiceDetailDaoModel.get(i).getItemNo());
                values.put(INVOICE_DETAIL_DELIVERY_NO, invoiceDetailDaoModel.get(i).getDeliveryNo());
                values.put(INVOICE_DETAIL_QTY, invoiceDetailDaoModel.get(i).getQty());
                // The checkout quantity starts equal to the full quantity and the cart quantity
                // starts at 0. For example, qty 5 is stored as checkout 5 and cart 0, so the row
                // shows in the checkout query but not in the cart queries or getCount.
                values.put(INVOICE_DETAIL_CHECKOUT_QTY, invoiceDetailDaoModel.get(i).getQty());
                values.put(INVOICE_DETAIL_CART_QTY, 0);
                values.put(INVOICE_DETAIL_ID, invoiceDetailDaoModel.get(i).getId());
                values.put(INVOICE_DETAIL_INVOICENO, invoiceDetailDaoModel.get(i).getInvoiceNo());
                values.put(INVOICE_DETAIL_DELIVERYSTATUS, invoiceDetailDaoModel.get(i).getDeliveryStatus());
                values.put(INVOICE_DETAIL_PRODUCTNO, invoiceDetailDaoModel.get(i).getProductNo());
                values.put(INVOICE_DETAIL_PRODUCTMODEL, invoiceDetailDaoModel.get(i).getProductModel());
                values.put(INVOICE_DETAIL_CUSTOMERLPO, invoiceDetailDaoModel.get(i).getCustomerLPO());
                // All three flags start as UNSELECTED (-1).
                values.put(PRODUCT_ISCHECHOUTSELECTED, UNSELECTED);
                values.put(PRODUCT_ISCARTELECTED, UNSELECTED);
                values.put(PRODUCT_ADDED_TO_CART, UNSELECTED);
                // Every inserted row starts unsynced.
                values.put(PRODUCT_IS_SYNC, 0);

                db.insert(INVOICE_DETAIL_TABLE, null, values);
            }
            // The transaction is marked successful only after every row has been handed to insert.
            db.setTransactionSuccessful();
        } finally {
            // Runs even when the loop throws, so the transaction is always ended: it commits if
            // marked successful and rolls back otherwise.
            db.endTransaction();
        }
    }

    /**
     * Delete all data from table
     */
    public void deleteData(Context context) {
        // Removes every row of every delivery, because there is no where clause. Any exception is
        // printed and swallowed, so the caller cannot tell whether the delete happened.
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            db.delete(INVOICE_DETAIL_TABLE, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adding product to cart
     *
     * @param invoiceDetailDaoModel (Product)
     */

    public void addTOCart(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel) {
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);

            ContentValues values = new ContentValues();

            // Writes both quantities and the checkout and cart flags from the model onto the rows
            // matching its id. PRODUCT_ADDED_TO_CART is not touched. Unlike
            // updateQtyAndCartFromDetail, the match is on id alone, so the same id stored under
            // several delivery numbers is updated in all of them.
            values.put(INVOICE_DETAIL_CHECKOUT_QTY, invoiceDetailDaoModel.getCheckOutQty());
            values.put(INVOICE_DETAIL_CART_QTY, invoiceDetailDaoModel.getCartQty());
            values.put(PRODUCT_ISCHECHOUTSELECTED, invoiceDetailDaoModel.getIsCheckOutSelected());
            values.put(PRODUCT_ISCARTELECTED, invoiceDetailDaoModel.getIsCartSelected());
            // The id is joined into the where text as a number, and no bind arguments are passed.
            db.update(INVOICE_DETAIL_TABLE, values, INVOICE_DETAIL_ID + "= " + invoiceDetailDaoModel.getId(), null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checking all itmes or uncheck all items in checkout
     *
     * @param invoiceNumber InvoiceNumber
     * @param productStatus Status
     */
    public void checkAllItems(Context context, String invoiceNumber, int productStatus) {
        try {
            // Sets only the checkout flag for every row whose delivery number matches. The status
            // int is joined into the SQL text, while the number is bound through the placeholder.
            // Quantities and the cart flag stay as they are.
            String QUERY = "UPDATE " + INVOICE_DETAIL_TABLE + " SET " + PRODUCT_ISCHECHOUTSELECTED + " = " + productStatus + " WHERE " + INVOICE_DETAIL_DELIVERY_NO + " = ?";
            SQLiteDatabase db = getInvoiceDetailDao(context);
            // execSQL binds invoiceNumber to the single placeholder. Exceptions are printed and
            // swallowed.
            db.execSQL(QUERY, new Object[]{invoiceNumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Getting all products of the invoice number that have a checkout quantity
     *
     * @param invoiceNumber InvoiceNumber
     * @return InvoiceDetail
     */
    public ArrayList<InvoiceDetailDaoModel> getInvoiceProductDetailsByInvoiceNo(Context context, String invoiceNumber, int productStatus) {
        // Starts with an empty list, so a failure returns an empty result rather than null.
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModel = new ArrayList<>();
        try {
            // Returns only the rows of the delivery that still have a checkout quantity. For
            // example, a row with checkout 0 and cart 5 is left out here but returned by
            // getCartInvoiceProductDetailsByInvoiceNo.
            invoiceDetailDaoModel = getDataFromTable(context, "SELECT * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_CHECKOUT_QTY + " > 0" + " AND " + INVOICE_DETAIL_DELIVERY_NO + " = ?", new String[]{invoiceNumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceDetailDaoModel;
    }


    /**
     * Getting all products of the invoice number that have a cart quantity
     *
     * @param invoiceNumber InvoiceNumber
     * @return InvoiceDetail
     */

    public ArrayList<InvoiceDetailDaoModel> getCartInvoiceProductDetailsByInvoiceNo(Context context, String invoiceNumber, int productStatus) {
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModel = new ArrayList<>();
        try {
            // This is the mirror of the checkout query: only rows of the delivery whose cart
            // quantity is above zero.
            invoiceDetailDaoModel = getDataFromTable(context, "SELECT * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_CART_QTY + " > 0" + " AND " + INVOICE_DETAIL_DELIVERY_NO + "= ?", new String[]{invoiceNumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceDetailDaoModel;
    }

    /**
     * Getting all product from the invoice number
     * @param invoiceNumber InvoiceNumber
     * @return InvoiceDetail
     */
    public ArrayList<InvoiceDetailDaoModel> getAllInvoiceDetailsByInvoiceNumber(Context context, String invoiceNumber) {
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModel = new ArrayList<>();
        try {
            // Returns every row of the delivery whatever its quantities, matched on the delivery
            // number column.
            invoiceDetailDaoModel = getDataFromTable(context, "SELECT * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_DELIVERY_NO + " = ?", new String[]{invoiceNumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceDetailDaoModel;
    }

    /**
     * Getting a detail from the invoicenumber
     * Using ProductId and InvoiceNo
     *
     * @param invoiceNumber InvoiceNo
     * @return InvoiceDetail, or null when none matches
     */
    public InvoiceDetailDaoModel getInvoiceDetailsByProductIdAndInvoiceNo(Context context, String productid, String invoiceNumber, int isCartSelected) {
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();
        InvoiceDetailDaoModel invoiceDetailDaoModel = new InvoiceDetailDaoModel();


        try {
            // The bind arguments follow the order of the placeholders: the delivery number first,
            // then the product number.
            invoiceDetailDaoModels = getDataFromTable(context, "SELECT * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_DELIVERY_NO + "= ?" + " AND " + INVOICE_DETAIL_PRODUCTNO + " = ?", new String[]{invoiceNumber, productid});
            // When several rows share the product and delivery number, only the first one the
            // cursor returns is used.
            invoiceDetailDaoModel = invoiceDetailDaoModels.size() == 0 ? null : invoiceDetailDaoModels.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceDetailDaoModel;
    }

    /**
     * Update the invoice detail from the detail screen or product screen
     *
     * @param invoiceDetailDaoModel Update Invoice Detail
     */
    public void updateQtyAndCartFromDetail(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel) {
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);

            ContentValues values = new ContentValues();

            // Writes the same four columns as addTOCart. The where clause also requires the
            // model's delivery number, so only that delivery's row with this id changes.
            values.put(INVOICE_DETAIL_CHECKOUT_QTY, invoiceDetailDaoModel.getCheckOutQty());
            values.put(INVOICE_DETAIL_CART_QTY, invoiceDetailDaoModel.getCartQty());
            values.put(PRODUCT_ISCHECHOUTSELECTED, invoiceDetailDaoModel.getIsCheckOutSelected());
            values.put(PRODUCT_ISCARTELECTED, invoiceDetailDaoModel.getIsCartSelected());
            // The id is joined into the text, while the delivery number is bound to the
            // placeholder. The bound value comes from getDeliveryNo, so the model must carry it.
            db.update(INVOICE_DETAIL_TABLE, values, INVOICE_DETAIL_ID + " = " + invoiceDetailDaoModel.getId() + " AND " + INVOICE_DETAIL_DELIVERY_NO + " = ?", new String[]{invoiceDetailDaoModel.getDeliveryNo()});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting the checkout and added-to-cart flags of all products
     * of the given delivery number
     *
     * @param invoiceNumber InvoiceNumber
     */
    public void updateQtyAndCartFromDetailByDeliveryNo(Context context, String invoiceNumber) {
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            ContentValues values = new ContentValues();
            // Resets the checkout and added-to-cart flags of every row in the delivery to
            // UNSELECTED. The cart-selected flag and both quantities keep their values.
            values.put(PRODUCT_ISCHECHOUTSELECTED, UNSELECTED);
            values.put(PRODUCT_ADDED_TO_CART, UNSELECTED);

            db.update(INVOICE_DETAIL_TABLE, values, INVOICE_DETAIL_DELIVERY_NO + " = ?", new String[]{invoiceNumber});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Update Product when the product is selected or unselected
     *
     * @param invoiceDetailDaoModel Invoice Detail
     */
    public void updateCheck(Context context, InvoiceDetailDaoModel invoiceDetailDaoModel) {
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);
            ContentValues values = new ContentValues();
            // Writes only the two selection flags, matched on id alone, and leaves the quantities
            // unchanged.
            values.put(PRODUCT_ISCHECHOUTSELECTED, invoiceDetailDaoModel.getIsCheckOutSelected());
            values.put(PRODUCT_ISCARTELECTED, invoiceDetailDaoModel.getIsCartSelected());
            db.update(INVOICE_DETAIL_TABLE, values, INVOICE_DETAIL_ID + " = " + invoiceDetailDaoModel.getId(), null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting a count of the products of the invoice that have a cart quantity
     *
     * @param qty       QTY (not used)
     * @param invoiceNo InvoiceNumber
     * @return Int Value
     */
    public int getCount(Context context, int qty, String invoiceNo) {
        // Counts rows, not quantities. For example, three rows of the delivery with cart
        // quantities 2, 0 and 4 give a count of 2.
        String QUERY = "SELECT  * FROM " + INVOICE_DETAIL_TABLE + " WHERE " + INVOICE_DETAIL_CART_QTY + " > 0"
                + " AND " + INVOICE_DETAIL_DELIVERY_NO + " = ?";

        SQLiteDatabase db = getInvoiceDetailDao(context);
        // String.valueOf turns a null invoiceNo into the text "null", so the query then matches
        // only a delivery number stored as that text.
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(invoiceNo)});
        // Unlike the other methods, getCount catches nothing, so any database error reaches the
        // caller.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Shared reader for every query method. It runs the given SQL with its bind arguments and maps
     * each row into a new model. On an exception it prints the error and returns the rows read up
     * to that point, which can be a partial list.
     */
    private ArrayList<InvoiceDetailDaoModel> getDataFromTable(Context context, String selectAllTableValues, String[] selectionArgs) {
        ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getInvoiceDetailDao(context);

            InvoiceDetailDaoModel invoiceDetailDaoModel;
            cursor = db.rawQuery(selectAllTableValues, selectionArgs);

            while (cursor.moveToNext()) {
                invoiceDetailDaoModel = new InvoiceDetailDaoModel();
                // Each column index is looked up by name on every row. The SELECT * queries must
                // therefore return columns with exactly these names.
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
                // The quantities, the id and the two selection flags are read as ints. All other
                // fields are read as strings, including the prices and totals.
                invoiceDetailDaoModel.setQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_QTY)));
                invoiceDetailDaoModel.setCheckOutQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_CHECKOUT_QTY)));
                invoiceDetailDaoModel.setCartQty(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_CART_QTY)));
                invoiceDetailDaoModel.setId(cursor.getInt(cursor.getColumnIndex(INVOICE_DETAIL_ID)));
                invoiceDetailDaoModel.setInvoiceNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_INVOICENO)));
                invoiceDetailDaoModel.setDeliveryStatus(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERYSTATUS)));
                invoiceDetailDaoModel.setProductNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTNO)));
                invoiceDetailDaoModel.setProductModel(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_PRODUCTMODEL)));
                invoiceDetailDaoModel.setCustomerLPO(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_CUSTOMERLPO)));
                invoiceDetailDaoModel.setDeliveryNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_DELIVERY_NO)));
                invoiceDetailDaoModel.setBarCode(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_BARCODE)));
                invoiceDetailDaoModel.setIsCheckOutSelected(cursor.getInt(cursor.getColumnIndex(PRODUCT_ISCHECHOUTSELECTED)));
                invoiceDetailDaoModel.setIsCartSelected(cursor.getInt(cursor.getColumnIndex(PRODUCT_ISCARTELECTED)));
                invoiceDetailDaoModel.setItemNo(cursor.getString(cursor.getColumnIndex(INVOICE_DETAIL_ITEMNO)));
                // The sync column holds an int. Only the value 1 maps to true, so the 0 that
                // insertData writes, or any other value, reads as false.
                int sync = cursor.getInt(cursor.getColumnIndex(PRODUCT_IS_SYNC));
                if (sync == 1) {
                    invoiceDetailDaoModel.setSync(true);
                } else {
                    invoiceDetailDaoModel.setSync(false);
                }

                invoiceDetailDaoModels.add(invoiceDetailDaoModel);
            }

            // The database handle is closed once all rows have been read. It is not reached if an
            // exception occurs first.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check covers a rawQuery that throws before a cursor is assigned. Otherwise
            // the cursor is closed whether the read succeeded or not.
            if (cursor != null) cursor.close();
        }

        return invoiceDetailDaoModels;
    }
}
