package com.jalnerex.distribution.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.AppTestSupport;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.DatabaseHandler;
import com.jalnerex.distribution.utils.ObjectFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.LocalDate;

import logisticsserver.LogisticsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the delivery tests (J6–J9, J13): the stand-in, driver1 logged in with his deliveries downloaded. */
public abstract class DeliveryTestSupport {
    protected LogisticsServer server;

    @Before
    public void startServer() throws IOException {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static AppPreferenceManager prefs() {
        return ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getAppPreferenceManager();
    }

    /** Saves the preferences LoginPresenter saves for driver1, then runs the download dialog. */
    public static AppPreferenceManager loginAndDownload() {
        AppPreferenceManager p = prefs();
        p.setLoginStatus(true);
        p.setUserId("DRV001");
        p.setDecimalPoint(2);
        p.setAutoSync(true);
        p.settAccommadtionStatus(0);
        p.settWareHouseStatus(0);
        p.settDayStatusStatus(0);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FRAGEMENTCODE", DashBoardFragment.DASHBOARDFRAGMENT)).setup();
        boolean[] done = {false};
        DownLoadDialogueFragment dialog = new DownLoadDialogueFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentCode", DashBoardFragment.DASHBOARDFRAGMENT);
        dialog.setArguments(args);
        dialog.onDetailDialogue = code -> done[0] = true;
        dialog.show(host.get().getSupportFragmentManager(), "fragment_name");
        AppTestSupport.waitFor(() -> done[0]);
        host.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return p;
    }

    /** The preferences after the day was started in Attendance, on a dispatched trip. */
    public static void onTheRoad(AppPreferenceManager p) {
        p.setTripstatus("2");
        p.settDayStatusStatus(1);
        p.settAccommadtionStatus(1);
        p.settWareHouseStatus(0);
    }

    /** The server's records of a started day (day status and accommodation open), as Start Day leaves them. */
    protected void startDayOnServer() {
        for (String type : new String[]{"1,Day Status", "2,Accommodation"}) {
            String[] t = type.split(",");
            server.getState().getAsJsonArray("attendance").add(new Gson().fromJson(String.format("{id:9%s,driverId:DRV001,masterId:'%1$s',"
                    + "typeName:'%s',descriptions:'%2$s',punchIn:'08:00:00',punchOut:'00:00:00',punchDateTime:'%s 08:00:00'}",
                    t[0], t[1], LocalDate.now()), JsonObject.class));
        }
    }

    protected JsonObject delivery(String deliveryNo) {
        for (JsonElement d : server.getState().getAsJsonArray("deliveries")) {
            if (d.getAsJsonObject().get("deliveryNo").getAsString().equals(deliveryNo)) return d.getAsJsonObject();
        }
        throw new AssertionError(deliveryNo);
    }

    /** The shop's invoice list, opened as a shop row opens it. */
    public static ActivityController<DetailActivity> openShop(String customerCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("page", DetailActivity.Pages.INVOICE_LIST)
                .putExtra("shopDaoModel", new DeliveryShopDao().getShopDetailByID(RuntimeEnvironment.getApplication(), customerCode));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /** Runs the sync service the app started last, as the system would, and waits until the condition holds. */
    public static void runStartedSync(java.util.function.BooleanSupplier uploaded) {
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncIntentService.SYNC_ALL, sync.getAction());
        Robolectric.buildService(SyncIntentService.class, sync).create().startCommand(0, 1);
        AppTestSupport.waitFor(uploaded);
    }

    /** The first row of the query as text, columns joined by "|". */
    public static String row(String sql, String... args) {
        try (Cursor c = DatabaseHandler.getHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 ? "" : "|").append(c.getString(i));
            return s.toString();
        }
    }

    /** Al Noor Grocery's invoices on the road with the shop checked in; its D1002 was delivered before. */
    protected DetailActivity checkedInWithDeliveredInvoice() {
        delivery("D1002").addProperty("deliveryStatus", "1");
        onTheRoad(loginAndDownload());
        DetailActivity shop = openShop("C001").get();
        dialog().findViewById(R.id.bottom_continue).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return shop;
    }

    /** The list's child at the position, after laying the list out on a large screen. */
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

    public static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Turns the device's network off (false) or back on. */
    public static void online(boolean on) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest info dialog (Utils.infoDialogue). */
    public static String message() {
        return text(dialog(), android.R.id.message);
    }
}
