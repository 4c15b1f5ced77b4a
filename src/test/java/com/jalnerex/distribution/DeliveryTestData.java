package com.jalnerex.distribution;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.DatabaseHandler;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logisticsserver.LogisticsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the history, cash book, image viewer and stock tests: a driver's download as the app runs it,
 * deliveries and collections saved with the app's DAOs as its screens save them, and lookups.
 */
public final class DeliveryTestData {

    private DeliveryTestData() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppPreferenceManager preferences() {
        return ObjectFactory.getInstance(context()).getAppPreferenceManager();
    }

    /** Logs in as LoginPresenter does and runs the download dialog to its end. */
    public static void download(String userCode, int decimals) {
        AppPreferenceManager preferences = preferences();
        preferences.setLoginStatus(true);
        preferences.setUserId(userCode);
        preferences.setcountry_id("1");
        preferences.setDecimalPoint(decimals);
        preferences.setAutoSync(true);
        ActivityController<DetailActivity> host = Robolectric.buildActivity(DetailActivity.class,
                new Intent(context(), DetailActivity.class).putExtra("page", DetailActivity.Pages.GRV)).setup();
        DownLoadDialogueFragment dialog = new DownLoadDialogueFragment();
        dialog.setArguments(new Bundle());
        boolean[] done = {false};
        dialog.onDetailDialogue = code -> done[0] = true;
        dialog.show(host.get().getSupportFragmentManager(), "download");
        AppTestSupport.waitFor(() -> done[0]);
        host.pause().stop().destroy();
    }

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
        new DeliveredProductDao().insertData(context(), lines, 2);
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

    /** A JPEG of this size in Base64, as the app stores photos. */
    public static String image(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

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

    public static JsonObject serverDelivery(LogisticsServer server, String deliveryNo) {
        for (JsonElement d : server.getState().getAsJsonArray("deliveries")) {
            if (d.getAsJsonObject().get("deliveryNo").getAsString().equals(deliveryNo)) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no delivery " + deliveryNo);
    }

    /** Runs the sync service for the intent a screen started. */
    public static void runSync(Intent started) {
        Robolectric.buildIntentService(SyncIntentService.class, started).create().startCommand(0, 1);
    }

    /** A synced 30 x 15 cheque photo. */
    public static void chequePhoto(String deliveryNo) {
        ImageDaoModel image = new ImageDaoModel();
        image.setDeliveryNo(deliveryNo);
        image.setImg(image(30, 15));
        image.setSync(true);
        new ChequeImageDao().insertData(context(), new ArrayList<>(Collections.singletonList(image)));
    }

    /** A 50 x 25 photo file, as the picker leaves one. */
    public static File photoFile() throws IOException {
        File file = new File(context().getFilesDir(), "cheque.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(image(50, 25), Base64.DEFAULT));
        }
        return file;
    }

    /** Taps the row of the History page and starts what the tap started. */
    public static HistoryDetailActivity openFromHistory(int row) {
        DetailActivity history = Robolectric.buildActivity(DetailActivity.class, new Intent(context(),
                DetailActivity.class).putExtra("page", DetailActivity.Pages.HISTORY)).setup().get();
        row(history.findViewById(R.id.recyclerViewInvoiceList), row).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
        return detail;
    }

    /** The row laid out on screen, else one made and bound by the adapter. */
    public static View row(RecyclerView list, int position) {
        AppTestSupport.waitFor(() -> true);
        if (list.findViewHolderForAdapterPosition(position) != null) {
            return list.findViewHolderForAdapterPosition(position).itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The activity's fragment of this type, once added. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        AppTestSupport.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
