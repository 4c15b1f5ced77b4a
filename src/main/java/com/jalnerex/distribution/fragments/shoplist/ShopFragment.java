/*
 * Shows the delivery shops from the local database, split into shops that still have invoices
 * (listed and drag-reorderable) and shops with none, and lets the driver open, search, navigate to
 * or add deliveries. ShopPresenter loads rows and calls back setDeliverList, which rebuilds the
 * adapter and drag helper. A drag sets a flag that makes onPause write the new order back as
 * serial numbers and, when online with auto-sync on, start SyncIntentService. Adding a delivery
 * goes through CustomAddDeliveryDialog, a server search via the presenter, a confirmation alert
 * and a download dialog whose completion restarts MainActivity on the dashboard.
 */
package com.jalnerex.distribution.fragments.shoplist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.DataItem;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.CustomAddDeliveryDialog;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.crowdfire.cfalertdialog.CFAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShopFragment extends MvpFragment<ShopPresenter> implements ShopView, StartDragListener, RecyclerViewAdapter.OnShopSelectListner, RvAdapterShopList.OnShopSelectedListener, DownLoadDialogueFragment.OnDetailDialogue {

    /**
     * Passed as fragmentCode in the bundle of the download dialog that refreshData opens.
     */
    public static int SHOPFRAGMENT = 989898998;
    private View rootView;
    private RecyclerView recyclerView;
    private SearchView search_bar_ShopList;
    private RecyclerViewAdapter recyclerViewAdapter;
    private LinearLayout linearLayoutLoaderView;
    private AppCompatImageButton imageButtonMapView, appCompatAddButton;
    private TextView textView_noItemView;
    private ItemTouchHelper touchHelper;
    private TextView title;
    /**
     * Shops whose local invoice count is zero; they are not shown, but onPause appends them after
     * the visible list when it saves the order, so they get the highest serial numbers.
     */
    private ArrayList<DeliveryShopDaoModel> completeddeliveryShopDaoModels;
    CustomAddDeliveryDialog customAddDeliveryDialog;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Set by requestDrag and cleared on each resume, so onPause saves the order only if a drag
     * started since the fragment last resumed.
     */
    boolean isListRerranged = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        return rootView;
    }

    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before onClick attaches listeners to them.
        inIt();
        onClick();

    }


    private void onClick() {
        // Each submit and each keystroke filters the local list again; the presenter answers
        // through setDeliverList, which rebuilds the adapter with only the matches.
        search_bar_ShopList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.searchitem(getContext(), query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                presenter.searchitem(getContext(), newText);
                return false;
            }
        });

        imageButtonMapView.setOnClickListener(v -> {
            startActivity(DetailActivity.Pages.MAPSVIEW);
        });

        appCompatAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding a delivery searches the server, so the dialog is only opened when a
                // connection is present.
                if (isNetworkConnected()) {
                    showAddDeliveryDialog();
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showAddDeliveryDialog() {
        // The dialog gets this fragment as its callback target; the reference is kept because
        // setSearchedDeliverList and onNewDeliveryAdded use it later.
        customAddDeliveryDialog = new CustomAddDeliveryDialog(getActivity(), this);
        customAddDeliveryDialog.show();
    }

    private void inIt() {
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        search_bar_ShopList = rootView.findViewById(R.id.search_bar_ShopList);
        textView_noItemView = rootView.findViewById(R.id.textView_noItemView);
        imageButtonMapView = rootView.findViewById(R.id.appCompatImageButton);
        appCompatAddButton = rootView.findViewById(R.id.appCompatAddButton);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the local database on every resume, which also applies any pending
        // customercode argument in setDeliverList.
        presenter.getDeliveryListData(getContext());
        isListRerranged = false;
    }


    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is created in setDeliverList, so a drag can only start after a non-empty
        // list has been loaded.
        touchHelper.startDrag(viewHolder);
        isListRerranged = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isListRerranged) {
            ArrayList<DeliveryShopDaoModel> list = new ArrayList<>();
            // The saved order is the visible pending list in its dragged order followed by the
            // completed shops; e.g. pending [A, B] and completed [C] give A=0, B=1, C=2 in
            // updateSlNo.
            list.addAll(recyclerViewAdapter.getShopDaoModels());
            list.addAll(completeddeliveryShopDaoModels);
            presenter.updateSlNo(getContext(), list);
            // Sync starts only when online and the auto-sync preference is on; otherwise the new
            // order stays local.
            if (isNetworkConnected() && ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getAutoSync()) {
                Intent intent = new Intent(getContext(), SyncIntentService.class);
                intent.setAction("syn_call");
                Objects.requireNonNull(getContext()).startService(intent);
            }
        }
    }

    @Override
    public void onShopSelected(DeliveryShopDaoModel shopDaoModel, ArrayList<DeliveryShopDaoModel> daoModelArrayList) {

        // Trip status gates opening a shop: 0 or 1, 3, 4 and 5 each show a message and stop, while
        // 2 and any other value fall through to the day, accommodation and warehouse checks.
        int status = presenter.getTripStatus(getActivity());
        if ( status == 0 || status == 1) {

            Utils.infoDialogue(getActivity(), "Gate Pass Not Approval");
            return;
        } else if (status == 3) {
            Utils.infoDialogue(getActivity(), "Trip In  ");
            return;
        } else if (status == 4) {
            Utils.infoDialogue(getActivity(), "Trip closed ");
            return;
        } else if (status == 5) {
            Utils.infoDialogue(getActivity(), "Trip canceled  ");
            return;
        }

        AppPreferenceManager appPreferenceManager = ObjectFactory.getInstance(getContext()).getAppPreferenceManager();
        // The checks run in order and the first match wins, e.g. a day status of 0 shows the
        // attendance message even if the warehouse status is also 1.
        if (appPreferenceManager.getDayStatusStatus() == 0) {
            Utils.infoDialogue(getActivity(), "Please start your day in Attendance");
            return;
        } else if (appPreferenceManager.getDayStatusStatus() == 2) {
            Utils.infoDialogue(getActivity(), "Your day was closed");
            return;
        } else if (appPreferenceManager.getAccommadtionStatus() == 0) {
            Utils.infoDialogue(getActivity(), "Please Check-out from accommodation");
            return;
        } else if (appPreferenceManager.getAccommadtionStatus() == 2) {
            Utils.infoDialogue(getActivity(), "You are Checked-in to accommodation");
            return;
        } else if (appPreferenceManager.getWareHouseStatus() == 1) {
            Utils.infoDialogue(getActivity(), "Please Check-out from warehouse");
            return;
        } else {

            // Only when every check passes is the shop handed to the invoice list page of
            // DetailActivity as the shopDaoModel extra.
            Intent detailIntent = new Intent(getContext(), DetailActivity.class);
            detailIntent.putExtra("shopDaoModel", shopDaoModel);
            startActivity(DetailActivity.Pages.INVOICE_LIST, detailIntent);

        }

    }


    @Override
    public void onNavigationClicked(String yourAddrLat, String yourAddrLong) {

        // Builds a maps directions URL with the coordinates as destination; ACTION_VIEW lets any
        // installed app that handles the URL respond.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + yourAddrLat + "," + yourAddrLong));
        startActivity(intent);

    }

    @Override
    public void onShowApiLoadet() {
        linearLayoutLoaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideApiLoaader() {
        linearLayoutLoaderView.setVisibility(View.GONE);

    }

    @Override
    public void onError(String message) {
        Utils.infoDialogue(getContext(), message);
    }

    @Override
    public void setDeliverList(ArrayList<DeliveryShopDaoModel> deliveryShopDaoModels) {

        if (deliveryShopDaoModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            textView_noItemView.setVisibility(View.GONE);
            InvoiceDao invoiceDao = new InvoiceDao();
            ArrayList<DeliveryShopDaoModel> pendingDeliveryShopDaoModels = new ArrayList<>();
            completeddeliveryShopDaoModels = new ArrayList<>();
            for (int i = 0; i < deliveryShopDaoModels.size(); i++) {

                // Shops are split by their count in the local InvoiceDao: e.g. a count of 3 sets
                // totalInvoice to "3" and shows the shop, while 0 sets "0" and moves it to the
                // completed list.
                int count = invoiceDao.getInvoiceListCount(getContext(), deliveryShopDaoModels.get(i).getCustomerId());

                if (count > 0) {
                    deliveryShopDaoModels.get(i).setTotalInvoice(String.valueOf(count));
                    pendingDeliveryShopDaoModels.add(deliveryShopDaoModels.get(i));
                } else {
                    deliveryShopDaoModels.get(i).setTotalInvoice(String.valueOf(0));
                    completeddeliveryShopDaoModels.add(deliveryShopDaoModels.get(i));
                }

            }
            // A new adapter and a new ItemTouchHelper are made on every reload; the old helper
            // is detached first.
            recyclerViewAdapter = new RecyclerViewAdapter(getContext(), pendingDeliveryShopDaoModels, this, this);
            // The touch helper's callback wraps the new adapter, so drags act on the list just
            // loaded.
            ItemMoveCallback item = new ItemMoveCallback(recyclerViewAdapter);
            if (touchHelper != null) touchHelper.attachToRecyclerView(null);
            touchHelper = new ItemTouchHelper(item);
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(recyclerViewAdapter);

            // A donumber argument means the fragment was opened for one shop: the pending shop
            // whose customer id equals customercode is opened through onShopSelected, subject to
            // the same status checks.
            if (getArguments() != null) {
                if (getArguments().getString("donumber") != null) {
                    String donumber = getArguments().getString("donumber");

                    String customerId = getArguments().getString("customercode");
                    if (!TextUtils.isEmpty(customerId)) {
                        for (int i = 0; i < pendingDeliveryShopDaoModels.size(); i++) {

                            if (pendingDeliveryShopDaoModels.get(i).getCustomerId().equals(customerId)) {
                                onShopSelected(pendingDeliveryShopDaoModels.get(i), pendingDeliveryShopDaoModels);
                            }

                        }

                    }
                    // Both keys are removed after the first load, so later reloads from onResume
                    // or searches do not open the shop again.
                    getArguments().remove("customercode");
                    getArguments().remove("donumber");
                }
            }


        } else {
            // With no rows the list is hidden and the empty-state text shown; the adapter and
            // completed list keep their previous values.
            recyclerView.setVisibility(View.GONE);
            textView_noItemView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setSearchedDeliverList(List<DataItem> dataItems) {

        // Fills the add-delivery dialog's list with server results; showAddDeliveryDialog must
        // have run first, and the cast needs the presenter to pass an ArrayList.
        customAddDeliveryDialog.rvAdapterShopList.setDatas((ArrayList<DataItem>) dataItems);

    }

    @Override
    public void onSearchApplied(String searchQuery, String mode) {
        // Receives the dialog's search text and mode; the presenter sends them to the server as
        // key and flag.
        presenter.getShopDataFormServer(getContext(), searchQuery, mode);

    }

    @Override
    public void onNewDeliveryAdded() {
        // Shown after the server accepts the delivery: Yes closes both the alert and the add
        // dialog and starts the download, while No closes only the alert so the add dialog stays
        // open.
        new CFAlertDialog.Builder(getActivity())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Do you want to download the Invoice details now?")
                .setCornerRadius(10)
                .setCancelable(false)
                .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {

                    refreshData();
                    dialog.dismiss();
                    customAddDeliveryDialog.dismiss();
                })
                .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) ->

                {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onShopSelectedNew(String deliveryNo) {
        // A successful response leads back to onNewDeliveryAdded; a failed one to onError.
        presenter.postAddToDeliveryList(getContext(), deliveryNo);
    }


    private void refreshData() {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode", SHOPFRAGMENT);
        DownLoadDialogueFragment downLoadDialogueFragment = new DownLoadDialogueFragment();
        FragmentManager fm = getFragmentManager();
        // The dialog reports back through onDownloadComplete on this fragment, and is made
        // non-cancelable so a back press or outside touch cannot dismiss it.
        downLoadDialogueFragment.onDetailDialogue = this;
        downLoadDialogueFragment.setCancelable(false);
        downLoadDialogueFragment.setArguments(bundle);
        downLoadDialogueFragment.show(fm, "fragment_name");


    }

    @Override
    public void onDownloadComplete(int fragmentCode) {

        // After a download the host MainActivity is started afresh on the dashboard and the
        // current activity is finished.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("FRAGEMENTCODE", DashBoardFragment.DASHBOARDFRAGMENT);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).finish();

    }
}
