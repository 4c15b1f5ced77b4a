package com.jalnerex.distribution.fragments.shoplist;

import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.DataItem;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen contract of the shop list: ShopPresenter calls it with local lists, server search
 * results, loader, error and added-delivery events, and onSearchApplied starts a server search.
 */
public interface ShopView {

    void setDeliverList(ArrayList<DeliveryShopDaoModel> deliveryShopDaoModels);

    void onShowApiLoadet();

    void onHideApiLoaader();

    void onError(String message);

    void setSearchedDeliverList(List<DataItem> data);

    void onSearchApplied(String searchQuery, String mode);

    void onNewDeliveryAdded();

}
