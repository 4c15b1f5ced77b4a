/*
 * Reads every delivery shop from the local DeliveryShopDao and hands the list straight to the
 * view, with no network call.
 */
package com.jalnerex.distribution.fragments.mapsView;

import android.content.Context;

import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.base.BasePresenter;

class MapsPresenter extends BasePresenter<MapsView> {


    MapsPresenter(MapsView view) {
        super.attachView(view);
    }


    public void getDataFromLocalDataBase(Context context) {
        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        view.setDeliverList(deliveryShopDao.getDeliveryShoplist(context));
    }
}
