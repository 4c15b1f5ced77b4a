package com.jalnerex.distribution;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fxn.pix.Pix;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fcm.TrackerService;
import com.jalnerex.distribution.fragments.confirmation.ConfirmationFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.DatabaseHandler;
import com.jalnerex.distribution.utils.ObjectFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import logisticsserver.LogisticsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the logistics stand-in, the logged-in driver and his download, the app's
 * pages opened as the app opens them, data saved as its screens save it, and lookups in the
 * tables, the stand-in's state and the views.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    // ---- the stand-in and waiting ----

    /** Starts the stand-in from its data file and points both of the app's settings at it. */
    public static LogisticsServer startServer() throws IOException {
        LogisticsServer server = LogisticsServer.start(0, new File(LogisticsServer.DEFAULT_DATA_FILE));
        System.setProperty("logistics.base.url", server.baseUrl());
        System.setProperty("logistics.probe.url", server.probeUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in's record of the delivery. */
    public static JsonObject serverDelivery(LogisticsServer server, String deliveryNo) {
        for (JsonElement d : server.getState().getAsJsonArray("deliveries")) {
            if (d.getAsJsonObject().get("deliveryNo").getAsString().equals(deliveryNo)) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no delivery " + deliveryNo);
    }

    /** A payment without cheque number as the stand-in keeps it in a delivery's "payments". */
    public static JsonObject payment(String amount, String mode) {
        JsonObject payment = new JsonObject();
        payment.addProperty("chequeNo", "");
        payment.addProperty("amount", amount);
        payment.addProperty("paymentMode", mode);
        return payment;
    }

    // ---- the logged-in user ----

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppPreferenceManager preferences() {
        return ObjectFactory.getInstance(context()).getAppPreferenceManager();
    }

    /** Saves the user as LoginPresenter saves a stand-in user: logged in, his code, country 1, two decimals. */
    public static AppPreferenceManager login(String userCode) {
        AppPreferenceManager preferences = preferences();
        preferences.setLoginStatus(true);
        preferences.setUserId(userCode);
        preferences.setcountry_id("1");
        preferences.setDecimalPoint(2);
        return preferences;
    }

    /**
     * Saves driver1's login as LoginPresenter does (login, country 1, two decimals, auto sync, camera
     * scan) and runs the real download dialog into the tables. The day, accommodation and warehouse
     * states stay unset, which no shop gate stops at; onTheRoad sets them.
     */
    public static AppPreferenceManager downloadAsDriver1() {
        AppPreferenceManager preferences = login("DRV001");
        preferences.setAutoSync(true);
        preferences.setCamera(true);
        preferences.setBarcodeScanner(false);
        ActivityController<DetailActivity> host = startPage(pageIntent(DetailActivity.Pages.GRV));
        DownLoadDialogueFragment dialog = new DownLoadDialogueFragment();
        dialog.setArguments(new Bundle()); // code 0: the dialog reports back instead of opening MainActivity
        boolean[] done = {false};
        dialog.onDetailDialogue = code -> done[0] = true;
        dialog.show(host.get().getSupportFragmentManager(), "download");
        waitFor(() -> done[0]);
        host.pause().stop().destroy();
        shadowOf(context()).clearStartedServices();
        return preferences;
    }

    /** The preferences after the day was started in Attendance, on a dispatched trip. */
    public static void onTheRoad(AppPreferenceManager preferences) {
        preferences.setTripstatus("2");
        preferences.settDayStatusStatus(1);
        preferences.settAccommadtionStatus(1);
        preferences.settWareHouseStatus(0);
    }

    /** Fills the login form and presses its button. */
    public static void submitLogin(Activity loginPage, String user, String password) {
        ((EditText) loginPage.findViewById(R.id.loginfragment_txt_saleman)).setText(user);
        ((EditText) loginPage.findViewById(R.id.edUserPassword)).setText(password);
        loginPage.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Presses the dashboard's download icon and returns the dialog it shows. The dialog is taken
     * right after its transaction, before its download chain can finish and remove it.
     */
    public static DownLoadDialogueFragment pressDownload(FragmentActivity main) {
        main.findViewById(R.id.imageView_download).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return (DownLoadDialogueFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_name");
    }

    // ---- pages ----

    /** The intent that opens DetailActivity on the page. */
    public static Intent pageIntent(DetailActivity.Pages page) {
        return new Intent(context(), DetailActivity.class).putExtra("page", page);
    }

    /** Builds DetailActivity for the intent and brings it to the screen. */
    public static ActivityController<DetailActivity> startPage(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    public static DetailActivity openPage(DetailActivity.Pages page) {
        return startPage(pageIntent(page)).get();
    }

    /** Starts the DetailActivity that the app started last. */
    public static DetailActivity startNext(Activity from) {
        return startPage(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Opens a page for the downloaded invoice, as the invoice list does. */
    public static DetailActivity openInvoice(DetailActivity.Pages page, String deliveryNo) {
        return startPage(pageIntent(page).putExtra("invoiceDaoModel",
                new InvoiceDao().getDetailsByInvoiceNumber(context(), deliveryNo))).get();
    }

    /** The shop's invoice list, opened as a shop row opens it. */
    public static ActivityController<DetailActivity> openShop(String customerCode) {
        return startPage(pageIntent(DetailActivity.Pages.INVOICE_LIST)
                .putExtra("shopDaoModel", new DeliveryShopDao().getShopDetailByID(context(), customerCode)));
    }

    /** Al Noor Grocery's invoices on the road with the shop checked in; its D1002 was delivered before. */
    public static DetailActivity checkedInWithDeliveredInvoice(LogisticsServer server) {
        serverDelivery(server, "D1002").addProperty("deliveryStatus", "1");
        onTheRoad(downloadAsDriver1());
        DetailActivity shop = openShop("C001").get();
        dialog().findViewById(R.id.bottom_continue).performClick();
        shadowOf(context()).clearStartedServices();
        return shop;
    }

    /** Taps the row of the History page and starts what the tap started. */
    public static HistoryDetailActivity openFromHistory(int row) {
        DetailActivity history = openPage(DetailActivity.Pages.HISTORY);
        item(history.findViewById(R.id.recyclerViewInvoiceList), row).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, next).setup().get();
        waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
        return detail;
    }

    // ---- data saved as the app's screens save it ----

    /** Saves a delivery as ConfirmationPresenter does: line i delivered[i] of its qty, 65 min, signed, one photo. */
    public static void deliver(String deliveryNo, int... delivered) {
        InvoiceDao invoiceDao = new InvoiceDao();
        InvoiceDaoModel invoice = invoiceDao.getDetailsByInvoiceNumber(context(), deliveryNo);
        long checkOut = 1715760000000L;
        invoice.setCheckInTime(String.valueOf(checkOut - 65 * 60000));
        invoiceDao.updateCheckinTime(context(), invoice);
        invoice.setDeliveryStatus("1");
        invoice.setCheckOutTime(String.valueOf(checkOut));
        invoice.setSignatureEncodedBitmap(image(40, 20));
        invoiceDao.updateInvoice(context(), invoice);
        if (invoice.getDeliveryMode().equals("CREDIT SALES")) {
            invoice.setPaymentStatus("1");
            invoice.setPayment_collected_mode("CREDIT SALES");
            invoiceDao.updateInvoicePayemntStatus(context(), invoice);
        }
        new InvoiceDetailDao().updateDeliveryStatus(context(), deliveryNo);
        ArrayList<InvoiceDetailDaoModel> lines = new InvoiceDetailDao().getAllInvoiceDetails(context(), deliveryNo);
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).setCartQty(delivered[i]);
            lines.get(i).setCheckOutQty(lines.get(i).getQty() - delivered[i]);
        }
        new DeliveredProductDao().insertData(context(), lines, ConfirmationFragment.CONFIRMATIONFRAGMENT);
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo(deliveryNo);
        photo.setImg(image(60, 30));
        new ImageDao().insertData(context(), new ArrayList<>(Collections.singletonList(photo)));
    }

    /** Saves a collection as the payment screens do. */
    public static void collect(String deliveryNo, String mode, String amount, String chequeNo) {
        InvoiceDaoModel invoice = new InvoiceDao().getDetailsByInvoiceNumber(context(), deliveryNo);
        invoice.setPaymentStatus("1");
        invoice.setPayment_collected_mode(mode);
        invoice.setCollectedAmount(amount);
        new InvoiceDao().updateAmount(context(), invoice);
        CollectionDetailDaoModel row = new CollectionDetailDaoModel();
        row.setDeliveryNo(deliveryNo);
        row.setAmount(amount);
        row.setCollectionMode(mode);
        row.setChequeNumber(chequeNo);
        new CollectionDetailDao().insertData(context(), row);
    }

    /** A cheque photo as the cheque dialog saves it; synced or waiting for upload. */
    public static void chequePhoto(String deliveryNo, String img, boolean synced) {
        ImageDaoModel photo = new ImageDaoModel();
        photo.setDeliveryNo(deliveryNo);
        photo.setImg(img);
        photo.setSync(synced);
        new ChequeImageDao().insertData(context(), new ArrayList<>(Collections.singletonList(photo)));
    }

    /** A cheque of 250 with its photo ("number-photo"), both waiting for upload, as the cheque dialog stores them. */
    public static void waitingCheque(String deliveryNo, String number) {
        chequePhoto(deliveryNo, number + "-photo", false);
        CollectionDetailDaoModel cheque = new CollectionDetailDaoModel();
        cheque.setDeliveryNo(deliveryNo);
        cheque.setChequeNumber(number);
        cheque.setAmount("250");
        cheque.setCollectionMode("cheque");
        cheque.setSync(false);
        new CollectionDetailDao().insertData(context(), cheque);
    }

    /** A JPEG of this size in Base64, as the app stores photos. */
    public static String image(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Answers the photo picker the activity started with a 50 x 25 photo file, as the picker leaves one. */
    public static void pickPhoto(Activity activity, Intent picker) throws IOException {
        File file = new File(context().getFilesDir(), "cheque.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(image(50, 25), Base64.DEFAULT));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS,
                new ArrayList<>(Collections.singletonList(file.getAbsolutePath()))));
    }

    /** The checkout's copy of an invoice line. */
    public static InvoiceDetailDaoModel line(String productNo, String deliveryNo) {
        return new TempInvoiceDetailDao().getInvoiceDetailsByProductIdAndInvoiceNo(context(), productNo, deliveryNo, -1);
    }

    // ---- the tables ----

    /** The rows of a query, columns joined with "|". */
    public static List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = DatabaseHandler.getHelper(context()).getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The first row of the query (columns joined with "|"), or null. */
    public static String row(String sql, String... args) {
        List<String> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int count(String table) {
        return Integer.parseInt(row("SELECT COUNT(*) FROM " + table));
    }

    // ---- the sync service ----

    /** Runs the sync service for the intent. */
    public static void runSync(Intent intent) {
        Robolectric.buildIntentService(SyncIntentService.class, intent).create().handleIntent();
    }

    /** Runs the sync service for the syn_call intent the app started last, as the system would, and waits until the condition holds. */
    public static void runStartedSync(BooleanSupplier uploaded) {
        Intent sync = shadowOf(context()).getNextStartedService();
        if (sync.getComponent().getClassName().equals(TrackerService.class.getName())) { // MainActivity starts the tracker
            sync = shadowOf(context()).getNextStartedService();
        }
        assertEquals(SyncIntentService.SYNC_ALL, sync.getAction());
        runSync(sync);
        waitFor(uploaded);
    }

    // ---- views, dialogs and the network ----

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The row laid out on screen, else one made and bound by the adapter. */
    public static View item(RecyclerView list, int position) {
        waitFor(() -> true);
        if (list.findViewHolderForAdapterPosition(position) != null) {
            return list.findViewHolderForAdapterPosition(position).itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's child at the position (null if none), after laying the list out on a large screen. */
    public static View child(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    /** The shop's invoice row at the position. */
    public static View invoice(DetailActivity shop, int position) {
        return child(shop.findViewById(R.id.recyclerViewInvoiceList), position);
    }

    /** The product list of the checkout or cart page, after the main looper has run. */
    public static RecyclerView checkList(Activity page) {
        ShadowLooper.idleMainLooper();
        return page.findViewById(R.id.recyclerView_checkList);
    }

    /** The view of the dialog the app shows under the tag "fragment_name" (product, image), or null once it closed. */
    public static View tagDialog(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fragment_name");
        return fragment == null ? null : fragment.getView();
    }

    /** Types the quantity into the product dialog and presses its button. */
    public static void setQtyAndPress(View productDialog, String qty) {
        ((EditText) productDialog.findViewById(R.id.textView_qty)).setText(qty);
        productDialog.findViewById(R.id.bottom_addToCart).performClick();
    }

    /** The activity's fragment of this type, once added. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest info dialog (Utils.infoDialogue). */
    public static String message() {
        return text(dialog(), android.R.id.message);
    }

    /** Turns the device's network off (false) or back on. */
    public static void online(boolean on) {
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** Has the presenter of the screen answer its API call of this name with the answer instead of asking the server. */
    public static void answer(Fragment screen, String call, rx.Observable<?> answer) throws ReflectiveOperationException {
        java.lang.reflect.Field presenter = screen.getClass().getSuperclass().getDeclaredField("presenter");
        presenter.setAccessible(true);
        java.lang.reflect.Field stores = com.jalnerex.distribution.base.BasePresenter.class.getDeclaredField("apiStores");
        stores.setAccessible(true);
        Object server = stores.get(presenter.get(screen));
        Class<?> api = com.jalnerex.distribution.network.NetworkStores.class;
        stores.set(presenter.get(screen), java.lang.reflect.Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> method.getName().equals(call) ? answer : method.invoke(server, args)));
    }
}
