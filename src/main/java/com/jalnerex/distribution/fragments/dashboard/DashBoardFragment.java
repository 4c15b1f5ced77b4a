/*
 * Home dashboard screen that shows the signed-in user's name and id, delivery, stock and
 * collection totals, the current trip status and a notice slider. On view creation it binds its
 * views and asks the presenter for a server fetch, plus the attendance status when online.
 * onResume, pull to refresh and a finished download make the presenter re-read the local database.
 * The presenter answers through onDashboardData and onNoticeList, which pad counts below ten with
 * a leading zero and map the stored trip status to a label. Taps on tiles open detail pages, the
 * main activity or the download dialog.
 */
package com.jalnerex.distribution.fragments.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.fragments.gatepass.GatePassFragment;
import com.jalnerex.distribution.model.daoModel.DashboardDaoModel;
import com.jalnerex.distribution.model.daoModel.NoticeDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves both as the presenter's view and as the listener that the download dialog calls back when
 * it finishes.
 */
public class DashBoardFragment extends MvpFragment<DashBoardPresenter> implements DashBoardVIew, DownLoadDialogueFragment.OnDetailDialogue {
    private View rootView;
    private SwipeRefreshLayout swiperefreshlayout;
    private TextView textViewUserName;
    private TextView textViewUserCode;

    private TextView textView_pending_delivery;
    private TextView textView_totalDelivery;
    private TextView textView_grv_collection;
    private TextView textView_collected_amount;
    private TextView textView_stock_items;
    private TextView textView_approved_services;
    private TextView textView_pending_services;
    private ImageView imageView_download;
    private TextView textView_total_stock_items;

    private LinearLayout LinearLayout_collected_amount;
    private LinearLayout linearLayoutProfileButton;
    private LinearLayout linearLayout_PendingLayout;
    private LinearLayout linearLayout_stock;

    private LinearLayout linearLayoutLoaderView;
    private SliderView sliderView;
    private AppPreferenceManager appPreferenceManager;

    private TextView textView_totalChequeCount;
    private TextView textView_totalCashCount;
    private TextView textView_collected_chequeAmount;
    private TextView textView_collect_cheque;

    private TextView textView_tripStatus;
    /**
     * Identifies this screen to the download dialog (as "fragmentCode") and to MainActivity (as
     * "FRAGEMENTCODE") so they can tell which screen started them.
     */
    public static int DASHBOARDFRAGMENT = 878787;

    public DashBoardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView because init looks up every child view through it
        // rather than through the view parameter of onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }


    @Override
    protected DashBoardPresenter createPresenter() {
        return new DashBoardPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before onClick, because the listeners are set on the views that init looks
        // up.
        init();
        onClick();
    }

    private void init() {

        textView_total_stock_items = rootView.findViewById(R.id.textView_total_stock_items);
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        textViewUserCode = rootView.findViewById(R.id.textViewUserCode);
        imageView_download = rootView.findViewById(R.id.imageView_download);
        linearLayout_PendingLayout = rootView.findViewById(R.id.linearLayout_PendingLayout);
        linearLayoutProfileButton = rootView.findViewById(R.id.linearLayoutProfileButton);
        LinearLayout_collected_amount = rootView.findViewById(R.id.LinearLayout_collected_amount);
        linearLayout_stock = rootView.findViewById(R.id.linearLayout_stock);
        textViewUserName = rootView.findViewById(R.id.textViewUserName);
        swiperefreshlayout = rootView.findViewById(R.id.swiperefreshlayout);
        textView_pending_delivery = rootView.findViewById(R.id.textView_pending_delivery);
        textView_totalDelivery = rootView.findViewById(R.id.textView_totalDelivery);
        textView_grv_collection = rootView.findViewById(R.id.textView_grv_collection);
        textView_collected_amount = rootView.findViewById(R.id.textView_collected_amount);
        textView_stock_items = rootView.findViewById(R.id.textView_stock_items);
        textView_approved_services = rootView.findViewById(R.id.textView_approved_services);
        textView_pending_services = rootView.findViewById(R.id.textView_pending_services);
        sliderView = rootView.findViewById(R.id.imageSlider);
        textView_tripStatus = rootView.findViewById(R.id.textView_tripStatus);
        textView_totalChequeCount = rootView.findViewById(R.id.textView_totalChequeCount);
        textView_totalCashCount = rootView.findViewById(R.id.textView_totalCashCount);
        textView_collected_chequeAmount = rootView.findViewById(R.id.textView_collected_chequeAmount);
        textView_collect_cheque = rootView.findViewById(R.id.textView_collect_cheque);

        appPreferenceManager = ObjectFactory.getInstance(getContext()).getAppPreferenceManager();
        // Greeting and user id come from stored preferences, so they show without waiting on the
        // network.
        textViewUserName.setText(getString(R.string.hi) + " " + appPreferenceManager.getUserFirstName());
        textViewUserCode.setText(appPreferenceManager.getUserId());
        // The presenter skips this server fetch when offline. Local totals are not loaded here but
        // by onResume, which runs after view creation.
        presenter.getDashBoardData(getContext());
        // The attendance reply updates the stored day, accommodation and warehouse status rather
        // than any view here; only a failure reaches the screen, as an error dialog.
        if (isNetworkConnected()) {
            presenter.getAttendanceStatus(getContext());
        }
    }

    private void onClick() {
        // Pull to refresh starts the server fetch and also re-reads the local database at once, so
        // current local totals show while the server reply is pending. Offline only the spinner stops.
        swiperefreshlayout.setOnRefreshListener(() -> {
            if (isNetworkConnected()) {
                presenter.getDashBoardData(getContext());
                presenter.getDashBoardDataFromDB(getContext());
                // Online, the spinner is stopped at once rather than when the server reply
                // arrives.
                swiperefreshlayout.setRefreshing(false);
                presenter.getAttendanceStatus(getContext());
            } else {
                swiperefreshlayout.setRefreshing(false);
            }
        });

        // The collected amount tile opens the cash book page of DetailActivity.
        LinearLayout_collected_amount.setOnClickListener(view -> startActivity(DetailActivity.Pages.CASH_BOOK));

        textView_tripStatus.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("page", DetailActivity.Pages.GATE_PASS);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing DetailActivity in the task to the front
            // and closes the activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        imageView_download.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("fragmentCode", DASHBOARDFRAGMENT);
            DownLoadDialogueFragment downLoadDialogueFragment = new DownLoadDialogueFragment();
            FragmentManager fm = getFragmentManager();
            // Registering this fragment as the listener is what lets onDownloadComplete reload the
            // totals. setCancelable(false) stops a back press or an outside tap from dismissing
            // the dialog.
            downLoadDialogueFragment.onDetailDialogue = this;
            downLoadDialogueFragment.setCancelable(false);
            downLoadDialogueFragment.setArguments(bundle);
            downLoadDialogueFragment.show(fm, "fragment_name");
        });
        linearLayout_PendingLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("FRAGEMENTCODE", DASHBOARDFRAGMENT);
            startActivity(intent);
            // Finishing the host activity after starting MainActivity keeps it off the back stack.
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(getActivity()).finish();
        });
        // The stock tile opens the stock page of DetailActivity.
        linearLayout_stock.setOnClickListener(view -> startActivity(DetailActivity.Pages.STOCK));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the database on every resume makes the totals reflect any database changes
        // made while this screen was hidden.
        presenter.getDashBoardDataFromDB(getContext());
    }

    @Override
    public void onError(String error) {
        // Errors from every presenter request, server or database, are shown in an info dialog.
        Utils.infoDialogue(getContext(), error);
    }

    @Override
    public void onShowApiLoadet() {
    }

    @Override
    public void onHideApiLoaader() {
    }

    @Override
    public void onDashboardData(DashboardDaoModel dashboardDaoModel) {
        // Each count below ten gets a leading "0" so tiles show two digits: a count of 7 shows
        // "07", 12 shows "12". Today's count arrives as a string and is parsed just for this test,
        // so it must hold an integer.
        if (Integer.parseInt(dashboardDaoModel.getTodayCount()) < 10) {
            textView_totalDelivery.setText("0" + dashboardDaoModel.getTodayCount());

        } else {
            textView_totalDelivery.setText(dashboardDaoModel.getTodayCount());
        }
        if (dashboardDaoModel.getPendingDeliveryCount() < 10) {
            textView_pending_delivery.setText("0" + dashboardDaoModel.getPendingDeliveryCount());
        } else {
            textView_pending_delivery.setText(String.valueOf(dashboardDaoModel.getPendingDeliveryCount()));
        }
        if (dashboardDaoModel.getGrv() < 10) {
            textView_grv_collection.setText("0" + dashboardDaoModel.getGrv());
        } else {
            textView_grv_collection.setText(String.valueOf(dashboardDaoModel.getGrv()));
        }

        // The cash amount is first rounded to the stored decimal setting and then padded the same
        // way, so an amount under ten gets a "0" in front of the rounded text.
        if (dashboardDaoModel.getCollectedAmount() < 10) {
            textView_collected_amount.setText("0" + round(String.valueOf(dashboardDaoModel.getCollectedAmount())));
        } else {
            textView_collected_amount.setText(round(String.valueOf(dashboardDaoModel.getCollectedAmount())));
        }
        // The presenter has already truncated the cheque amount to a whole number, so it is shown
        // without rounding.
        if (dashboardDaoModel.getChequeAmount() < 10) {
            textView_collected_chequeAmount.setText("0" + dashboardDaoModel.getChequeAmount());
        } else {
            textView_collected_chequeAmount.setText(String.valueOf(dashboardDaoModel.getChequeAmount()));
        }
        if (dashboardDaoModel.getChequeCount() < 10) {
            textView_collect_cheque.setText("0" + dashboardDaoModel.getChequeCount());
        } else {
            textView_collect_cheque.setText(String.valueOf(dashboardDaoModel.getChequeCount()));
        }
        // Stock is total ordered quantity minus delivered quantity, as computed in the presenter.
        if (dashboardDaoModel.getStock() < 10) {
            textView_stock_items.setText("0" + dashboardDaoModel.getStock());
        } else {
            textView_stock_items.setText(String.valueOf(dashboardDaoModel.getStock()));
        }
        if (dashboardDaoModel.getApprovedRequest() < 10) {
            textView_approved_services.setText("0" + dashboardDaoModel.getApprovedRequest());
        } else {
            textView_approved_services.setText(String.valueOf(dashboardDaoModel.getApprovedRequest()));
        }
        if (dashboardDaoModel.getPendingServiceRequest() < 10) {
            textView_pending_services.setText("0" + dashboardDaoModel.getPendingServiceRequest());
        } else {
            textView_pending_services.setText(String.valueOf(dashboardDaoModel.getPendingServiceRequest()));
        }

        if (dashboardDaoModel.getTotalcashCount() < 10) {
            textView_totalCashCount.setText("0" + dashboardDaoModel.getTotalcashCount());
        } else {
            textView_totalCashCount.setText(String.valueOf(dashboardDaoModel.getTotalcashCount()));
        }
        if (dashboardDaoModel.getTotalchequeCount() < 10) {
            textView_totalChequeCount.setText("0" + dashboardDaoModel.getTotalchequeCount());
        } else {
            textView_totalChequeCount.setText(String.valueOf(dashboardDaoModel.getTotalchequeCount()));
        }
        // The total stock items figure counts invoice item rows that still have a pending
        // quantity; it is not a sum of quantities.
        if (dashboardDaoModel.getTotalStoctItems() < 10) {
            textView_total_stock_items.setText("0" + dashboardDaoModel.getTotalStoctItems());
        } else {
            textView_total_stock_items.setText(String.valueOf(dashboardDaoModel.getTotalStoctItems()));
        }
    }

    /**
     * Reads the decimal-point setting on each call, so a changed setting applies on the next
     * render.
     */
    private String round(String value) {

        return Constants.round(value, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }

    @Override
    public void onNoticeList(ArrayList<NoticeDaoModel> noticeDaoModels) {
        // The trip status comes from preferences, where the server sync stores it, not from the
        // notice list passed in. The label is therefore refreshed whenever notices arrive, from
        // either the server path or the database path.
        String tripStatus = ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getTripstatus();
        if (tripStatus.equals(GatePassFragment.INACTIVE)) {
            textView_tripStatus.setText("InActive");
        } else if (tripStatus.equals(GatePassFragment.ACTIVE)) {
            textView_tripStatus.setText("Active");
        } else if (tripStatus.equals(GatePassFragment.TRIPOUT)) {
            textView_tripStatus.setText("Dispatch");
        } else if (tripStatus.equals(GatePassFragment.TRIPIN)) {
            textView_tripStatus.setText("Finish");
        } else if (tripStatus.equals(GatePassFragment.TRIPCLOSE)) {
            textView_tripStatus.setText("Trip Close");
        } else if (tripStatus.equals(GatePassFragment.CANCEL)) {
            textView_tripStatus.setText("CANCEL");
        } else {
            // A stored value that matches none of the six GatePassFragment constants shows as
            // "Unknown status".
            textView_tripStatus.setText("Unknown status");
        }
        // Each call installs a new adapter in place of the old one, so the slider shows only the
        // latest list.
        NoticeSliderAdapter adapter = new NoticeSliderAdapter(getContext(), noticeDaoModels);
        sliderView.setSliderAdapter(adapter);
        // Tapping an indicator dot jumps the slider to that notice.
        sliderView.setOnIndicatorClickListener(position -> sliderView.setCurrentPagePosition(position));
    }

    @Override
    public void onDownloadComplete(int fragmentCode) {
        // When the download dialog finishes, totals and notices are reloaded from the database;
        // the fragment code passed back is not checked.
        presenter.getDashBoardDataFromDB(getContext());
    }
}
