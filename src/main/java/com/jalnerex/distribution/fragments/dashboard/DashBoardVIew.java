/*
 * Callbacks through which DashBoardPresenter hands local totals, notices, error text and loader
 * show or hide signals to the dashboard screen.
 */
package com.jalnerex.distribution.fragments.dashboard;

import com.jalnerex.distribution.model.daoModel.DashboardDaoModel;
import com.jalnerex.distribution.model.daoModel.NoticeDaoModel;

import java.util.ArrayList;

public interface DashBoardVIew{
    void onDashboardData(DashboardDaoModel dashboardDaoModel);

    public void onNoticeList(ArrayList<NoticeDaoModel> noticeDaoModels);

    void onError(String error);

    void onShowApiLoadet();

    void onHideApiLoaader();
}
