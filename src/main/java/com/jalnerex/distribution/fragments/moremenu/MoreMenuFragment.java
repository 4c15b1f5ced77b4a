/*
 * Menu screen whose entries open DetailActivity on a chosen page, plus close and logout actions.
 * Each entry passes a DetailActivity.Pages value as the "page" extra through startActivity(Pages).
 * Logout first asks MoreMenuPresenter whether local records still await upload; the answer returns
 * through syce, which either asks the user to upload or clears the login preferences and restarts
 * on the login page in a fresh task. showAPILoading and hideAPILoading do nothing here.
 */
package com.jalnerex.distribution.fragments.moremenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;

import java.util.Objects;

public class MoreMenuFragment extends MvpFragment<MoreMenuPresenter> implements MoreMenuView {

    private ImageView closeButton;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_more_menu, group, false);
        return rootView;
    }

    @Override
    protected MoreMenuPresenter createPresenter() {
        return new MoreMenuPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        init();
        onClick();
    }

    private void onClick() {
        closeButton.setOnClickListener(v -> {
            // Closing goes through the activity's back handling, then overridePendingTransition
            // applies the fadein and slide_down animations; requireNonNull throws if the fragment
            // is detached.
            Objects.requireNonNull(getActivity()).onBackPressed();
            getActivity().overridePendingTransition(R.anim.fadein, R.anim.slide_down);
        });
    }

    private void init() {
        closeButton = rootView.findViewById(R.id.buttonClose);
        rootView.findViewById(R.id.service_request).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.EXPENCE));
        rootView.findViewById(R.id.gate_pass).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.GATE_PASS));
        rootView.findViewById(R.id.profile).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.EXPENCE));
        rootView.findViewById(R.id.expence).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.EXPENCE));
        rootView.findViewById(R.id.stock).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.STOCK));
        rootView.findViewById(R.id.cashbook).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.CASH_BOOK));
        rootView.findViewById(R.id.history).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.HISTORY));
        rootView.findViewById(R.id.attendance).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.ATTENDANCE));
        rootView.findViewById(R.id.settings).setOnClickListener(v ->
                startActivity(DetailActivity.Pages.SETTINGS));
        rootView.findViewById(R.id.logout).setOnClickListener(v ->
                presenter.checkNotSyncData(getContext()));
    }

    @Override
    public void showAPILoading() {

    }

    @Override
    public void hideAPILoading() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void startActivity(DetailActivity.Pages page) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("page", page);
        // With CLEAR_TOP, an existing DetailActivity in the task is brought forward and the
        // activities above it are removed, instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Logs out only when no local data is waiting to be uploaded
    @Override
    public void syce(Boolean sync) {
        // True means either pending local data or a failed check; the user stays logged in.
        if (sync) {
            Utils.infoDialogue(getContext(), "Upload all data to server");
        } else {
            // Clears user id, trip id and login status and resets the accommodation and warehouse
            // statuses; the day status set to 0 at login is not reset here.
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().setUserId("");
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().setTripId("");
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().setLoginStatus(false);
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settAccommadtionStatus(0);
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settWareHouseStatus(0);
            Intent intent = new Intent(getContext(), DetailActivity.class);
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so back cannot return to
            // logged-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("page", DetailActivity.Pages.LOGIN);
            startActivity(intent);
        }
    }
}
