/*
 * Opens the app's one SQLite file through a single shared helper and lays out its tables.
 * getHelper hands every DAO the same instance, tied to the application context. onCreate builds
 * each table from column names that the DAO classes own, joined with type suffixes through
 * createTable. onUpgrade drops that same list of tables and then calls onCreate again. Changing
 * any column, or adding a table, therefore means touching both the DAO constant and the matching
 * list here.
 */
package com.jalnerex.distribution.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DashboardDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.NoticeDao;
import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;

/**
 * The app's SQLite database, shared by every DAO. It holds the ten tables named by the DAO
 * constants. An upgrade drops and recreates them, since the server holds the data.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper opens this file lazily: nothing is created until a DAO first asks for a
     * readable or writable database.
     */
    private static final String DATABASE_NAME = "distribution.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold an
     * older file. Here that wipes every local row, including records still waiting to be uploaded.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each suffix starts with a space, so it can be appended straight to a column name, e.g. a
     * column "x" plus TEXT gives "x TEXT".
     */
    private static final String TEXT = " TEXT";
    private static final String INTEGER = " INTEGER";
    /**
     * Used only for the two image tables. AUTOINCREMENT ids are never reused within a table, even
     * after rows are deleted.
     */
    private static final String ID_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * Shared by all DAOs. Access goes through the synchronized getHelper, so two threads cannot
     * both build a helper.
     */
    private static DatabaseHandler instance;

    /**
     * Always an application context, because getHelper passes nothing else. It is kept so a later
     * call can tell whether the application has changed.
     */
    private final Context context;

    private DatabaseHandler(Context context) {
        // The null argument is the cursor factory, so SQLite's default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application context (a test host makes a new application for each run).
     */
    public static synchronized DatabaseHandler getHelper(Context context) {
        // The application context lives as long as the process, so the static instance holds on to
        // no activity.
        Context applicationContext = context.getApplicationContext();
        // The contexts are compared by identity. A different application object, such as a fresh
        // one made by a test host, gets a new helper on the same file name.
        if (instance == null || instance.context != applicationContext) {
            instance = new DatabaseHandler(applicationContext);
        }
        return instance;
    }

    /**
     * Status columns hold "0"/"1" as TEXT, which also matches the integer literals some queries
     * compare with. Sync flags, quantities, ids and the serial number are INTEGER.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // NOTICE_ID is a plain INTEGER with no key or unique constraint, so SQLite accepts rows
        // with repeated ids.
        db.execSQL(createTable(NoticeDao.NOTICE_TABLE,
                NoticeDao.NOTICE_ID + INTEGER,
                NoticeDao.NOTICE_HEADING + TEXT,
                NoticeDao.NOTICE_DESCRIPTIONS + TEXT));

        // No table here declares a primary key, so SQLite gives each row a hidden rowid. Check-in
        // and check-out times are TEXT holding epoch milliseconds, which
        // ActivityUtils.getTimeDifference and Constants.getStringToDate parse with Long.parseLong.
        db.execSQL(createTable(DeliveryShopDao.DELIVERY_SHOP_TABLE,
                DeliveryShopDao.DELIVERY_SHOP_ID + INTEGER,
                DeliveryShopDao.DELIVERY_SHOP_INVOICE_NO + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_INVOICE_DATE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_DELIVERYTYPE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_DELIVERYMODE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_CUSTOMER_CODE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_CUSTOMER_NAME + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_CUSTOMER_AREA + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_TOTAL_ITEMS + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_TOTAL_INVOICE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_DELIVERY_STATUS + TEXT,
                DeliveryShopDao.DELIVERY_IS_SYNC + INTEGER,
                DeliveryShopDao.DELIVERY_IS_SYNC_DATE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_SL_NO + INTEGER,
                DeliveryShopDao.DELIVERY_CHECHINTIME + TEXT,
                DeliveryShopDao.DELIVERY_CHECHOUTTIME + TEXT,
                DeliveryShopDao.DELIVERY_TRIP_ID + TEXT,
                DeliveryShopDao.DELIVERY_NO + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_LATITUDE + TEXT,
                DeliveryShopDao.DELIVERY_SHOP_LONGITUDE + TEXT));

        // Every money column is TEXT, so SQL sorting or comparing on these columns works on
        // strings, not numbers. Callers parse the values and can format them with Constants.round.
        db.execSQL(createTable(InvoiceDao.INVOICE_TABLE,
                InvoiceDao.INVOICE_ID + INTEGER,
                InvoiceDao.INVOICE_COMPANY_CODE + TEXT,
                InvoiceDao.INVOICE_COMPANY_NAME + TEXT,
                InvoiceDao.INVOICE_EXECUTIVE_ID + TEXT,
                InvoiceDao.INVOICE_EXECUTIVE_NAME + TEXT,
                InvoiceDao.INVOICE_INVOICE_DATE + TEXT,
                InvoiceDao.INVOICE_NO + TEXT,
                InvoiceDao.INVOICE_DELIVERY_NO + TEXT,
                InvoiceDao.INVOICE_DELIVERY_TYPE + TEXT,
                InvoiceDao.INVOICE_DELIVERY_MODE + TEXT,
                InvoiceDao.INVOICE_CUSTOMER_CODE + TEXT,
                InvoiceDao.INVOICE_CUSTOMER_NAME + TEXT,
                InvoiceDao.INVOICE_CUSTOMER_AREA + TEXT,
                InvoiceDao.INVOICE_TOTAL_ITEMS + TEXT,
                InvoiceDao.INVOICE_TOTAL_INVOICE + TEXT,
                InvoiceDao.INVOICE_TOTAL_WITHOUT_VAT + TEXT,
                InvoiceDao.INVOICE_TOTAL_WITH_VAT + TEXT,
                InvoiceDao.INVOICE_VAT_AMOUNT + TEXT,
                InvoiceDao.INVOICE_DISCOUNT + TEXT,
                InvoiceDao.INVOICE_DELIVERY_SIGNATURE + TEXT,
                InvoiceDao.INVOICE_DELIVERY_STATUS + TEXT,
                InvoiceDao.INVOICE_COLLECETED_CASH + TEXT,
                InvoiceDao.INVOICE_IS_SYNC + INTEGER,
                InvoiceDao.INVOICE_IS_SYNC_DATE + TEXT,
                InvoiceDao.INVOICE_CUSTOMERLPO + TEXT,
                InvoiceDao.INVOICE_PAYMENT_STATUS + TEXT,
                InvoiceDao.INVOICE_IS_UPDATE_FLAG + TEXT,
                InvoiceDao.INVOICE_PAYMENT_COLLECTED_MODE + TEXT,
                InvoiceDao.INVOICED_ADDRESS + TEXT,
                InvoiceDao.INVOICED_LAT + TEXT,
                InvoiceDao.INVOICED_LOG + TEXT,
                InvoiceDao.INVOICE_CHECKIN_TIME + TEXT,
                InvoiceDao.INVOICE_CHECKOUT_TIME + TEXT,
                InvoiceDao.INVOICED_CUSTOMER_DELIVERY_STATUS + TEXT));

        // Ordered, delivered and pending quantities are INTEGER. Utils.getdiscount and gettotalVat
        // divide a line's discount or VAT by the ordered quantity, e.g. a discount of 10 with 4 of
        // 8 delivered gives 5, so an ordered quantity of 0 would divide by zero.
        db.execSQL(createTable(InvoiceDetailDao.INVOICE_DETAIL_TABLE,
                InvoiceDetailDao.INVOICE_DETAIL_UOM + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_INVOICENO + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_PRODUCTNO + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_PRODUCTMODEL + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_CUSTOMERLPO + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_QTY + INTEGER,
                InvoiceDetailDao.INVOICE_DETAIL_DELIVERY_NO + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_ID + INTEGER,
                InvoiceDetailDao.INVOICE_DETAIL_BARCODE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_CUSTOMERCODE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_CUSTOMERAREA + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_INVOICEDATE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_COMPANYCODE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_CUSTOMERNAME + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_COMPANYNAME + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_DELIVERYTYPE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_ITEMNO + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_EXECUTIVEID + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_DELIVERYMODE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_EXECUTIVENAME + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_DELIVERYSTATUS + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_DISCOUNT + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_UNITPRICE + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_TOTALWITHOUTVAT + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_VATAMOUNT + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_TOTALWITHVAT + TEXT,
                InvoiceDetailDao.INVOICE_DETAIL_DELIVERED_QTY + INTEGER,
                InvoiceDetailDao.INVOICE_DETAIL_PENDING_QTY + INTEGER,
                InvoiceDetailDao.INVOICE_IS_SYNC + INTEGER));

        // This constant has the same name as the one in InvoiceDetailDao but is qualified by a
        // different class. CREATE TABLE has no IF NOT EXISTS, so if the two constants held the
        // same string, this statement would fail and onCreate would stop here.
        db.execSQL(createTable(TempInvoiceDetailDao.INVOICE_DETAIL_TABLE,
                TempInvoiceDetailDao.INVOICE_DETAIL_COMPANYCODE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_UNITPRICE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_TOTALWITHVAT + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_EXECUTIVEID + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_COMPANYNAME + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_DELIVERYTYPE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_CUSTOMERCODE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_DISCOUNT + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_CUSTOMERAREA + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_INVOICEDATE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_CUSTOMERNAME + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_VATAMOUNT + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_UOM + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_TOTALWITHOUTVAT + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_BARCODE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_DELIVERYMODE + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_EXECUTIVENAME + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_ITEMNO + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_QTY + INTEGER,
                TempInvoiceDetailDao.INVOICE_DETAIL_CART_QTY + INTEGER,
                TempInvoiceDetailDao.INVOICE_DETAIL_CHECKOUT_QTY + INTEGER,
                TempInvoiceDetailDao.INVOICE_DETAIL_ID + INTEGER,
                TempInvoiceDetailDao.INVOICE_DETAIL_INVOICENO + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_DELIVERYSTATUS + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_PRODUCTNO + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_PRODUCTMODEL + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_CUSTOMERLPO + TEXT,
                TempInvoiceDetailDao.INVOICE_DETAIL_DELIVERY_NO + TEXT,
                TempInvoiceDetailDao.PRODUCT_ISCHECHOUTSELECTED + INTEGER,
                TempInvoiceDetailDao.PRODUCT_ISCARTELECTED + INTEGER,
                TempInvoiceDetailDao.PRODUCT_ADDED_TO_CART + INTEGER,
                TempInvoiceDetailDao.PRODUCT_IS_SYNC + INTEGER));

        // Pending and delivered quantities sit next to the collected cash and the sync date. That
        // makes each row a full record of one delivered product line.
        db.execSQL(createTable(DeliveredProductDao.DELIVERED_PRODUCT_TABLE,
                DeliveredProductDao.DELIVERED_PRODUCT_COMPANYCODE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_UNITPRICE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_TOTALWITHVAT + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_EXECUTIVEID + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_COMPANYNAME + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_DELIVERYTYPE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_CUSTOMERCODE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_DISCOUNT + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_CUSTOMERAREA + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_INVOICEDATE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_CUSTOMERNAME + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_VATAMOUNT + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_UOM + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_TOTALWITHOUTVAT + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_DELIVERYMODE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_EXECUTIVENAME + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_QTY + INTEGER,
                DeliveredProductDao.DELIVERED_PRODUCT_ID + INTEGER,
                DeliveredProductDao.DELIVERED_PRODUCT_INVOICENO + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_DELIVERYSTATUS + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_COLLECETD_CASH + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_DELIVERYNO + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_PRODUCTNO + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_PRODUCTMODEL + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_CUSTOMERLPO + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_BARCODE + TEXT,
                DeliveredProductDao.DELIVERED_IS_SYNC + INTEGER,
                DeliveredProductDao.DELIVERED_IS_SYNC_DATE + TEXT,
                DeliveredProductDao.DELIVERED_PRODUCT_PENDING_QTY + INTEGER,
                DeliveredProductDao.DELIVERED_PRODUCT_DELIVERED_QTY + INTEGER));

        // IMAGE_ID is the only generated key besides the cheque image one, which is why
        // ImageDaoModel carries an int id. The image itself is TEXT because it is held as Base64
        // JPEG text.
        db.execSQL(createTable(ImageDao.IMAGE_TABLE,
                ImageDao.IMAGE_ID + ID_KEY,
                ImageDao.IMAGE_INVOICE_ID + TEXT,
                ImageDao.IMAGE + TEXT,
                ImageDao.IMAGE_IS_SYNC + INTEGER,
                ImageDao.IMAGE_IS_SYNC_DATE + TEXT));

        // Same five-column layout as the image table, but kept in its own table with its own sync
        // flag and date.
        db.execSQL(createTable(ChequeImageDao.CHEQUE_IMAGE_TABLE,
                ChequeImageDao.CHEQUE_IMAGE_ID + ID_KEY,
                ChequeImageDao.CHEQUEIMAGE_DELIVERY_NO + TEXT,
                ChequeImageDao.CHEQUE_IMAGE + TEXT,
                ChequeImageDao.CHEQUE_IS_SYNC + INTEGER,
                ChequeImageDao.CHEQUE_IS_SYNC_DATE + TEXT));

        // The amount is TEXT to match CollectionDetailDaoModel, which keeps the value exactly as
        // the driver typed it. For that reason no numeric check happens when it is stored.
        db.execSQL(createTable(CollectionDetailDao.CHEQUE_DETAIL_TABLE,
                CollectionDetailDao.CHEQUE_DETAIL_INVOICE_ID + TEXT,
                CollectionDetailDao.CHEQUE_NUMBER + TEXT,
                CollectionDetailDao.CHEQUE_AMOUNT + TEXT,
                CollectionDetailDao.CHEQUE_MODE + TEXT,
                CollectionDetailDao.CHEQUE_IS_SYNC + INTEGER,
                CollectionDetailDao.CHEQUE_IS_SYNC_DATE + TEXT));

        // Under SQLite's INTEGER affinity, a value with a fraction stays REAL instead of being cut
        // off. So a collected amount such as 12.5 is still read back as 12.5.
        db.execSQL(createTable(DashboardDao.DASHBOARD_TABLE,
                DashboardDao.DASHBOARD_TODAY_COUNT + TEXT,
                DashboardDao.DASHBOARD_DELIVERY_COUNT + INTEGER,
                DashboardDao.DASHBOARD_PENDING_DELIVERY_COUNT + INTEGER,
                DashboardDao.DASHBOARD_GRV + INTEGER,
                DashboardDao.DASHBOARD_STOCK + INTEGER,
                DashboardDao.DASHBOARD_PENDING_SERVICE_REQUEST + INTEGER,
                DashboardDao.DASHBOARD_APPROVED_REQUEST + INTEGER,
                DashboardDao.DASHBOARD_COLLECTEDAMOUNT + INTEGER));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This list must name the same ten tables that onCreate builds. A table created in
        // onCreate but missing here would survive the drop, and the following CREATE TABLE would
        // then fail because the table already exists.
        String[] tables = {
                NoticeDao.NOTICE_TABLE,
                DeliveryShopDao.DELIVERY_SHOP_TABLE,
                InvoiceDao.INVOICE_TABLE,
                InvoiceDetailDao.INVOICE_DETAIL_TABLE,
                TempInvoiceDetailDao.INVOICE_DETAIL_TABLE,
                DeliveredProductDao.DELIVERED_PRODUCT_TABLE,
                ImageDao.IMAGE_TABLE,
                ChequeImageDao.CHEQUE_IMAGE_TABLE,
                CollectionDetailDao.CHEQUE_DETAIL_TABLE,
                DashboardDao.DASHBOARD_TABLE};
        for (String table : tables) {
            // IF EXISTS lets the upgrade go on when a table is already missing, for example one
            // added to the schema in a later version.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // The tables come back empty. The old and new version numbers are ignored, so every
        // upgrade path behaves the same way.
        onCreate(db);
    }

    /**
     * Builds a statement such as createTable("t", "a TEXT", "b INTEGER"), which gives "CREATE
     * TABLE t (a TEXT, b INTEGER)". Each column string must already include its type suffix.
     */
    private static String createTable(String table, String... columns) {
        return "CREATE TABLE " + table + " (" + String.join(", ", columns) + ")";
    }
}
