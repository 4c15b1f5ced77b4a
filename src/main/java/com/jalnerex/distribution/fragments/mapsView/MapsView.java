/*
 * Receives the delivery shop list MapsPresenter reads from the local database.
 */
package com.jalnerex.distribution.fragments.mapsView;

import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;

import java.util.ArrayList;

public interface MapsView {

    void setDeliverList(ArrayList<DeliveryShopDaoModel> deliverList);

}
