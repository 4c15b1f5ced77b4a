/*
 * Supplies ShopFragment with delivery shops and carries its requests to storage and the server.
 * Local reads and name searches go through DeliveryShopDao and always answer with setDeliverList;
 * reordering writes list positions back as serial numbers; trip status comes from preferences. The
 * two server calls post form maps through apiStores and report through the view: both hide the
 * loader on any outcome and send a false status or failure text to onError.
 */
package com.jalnerex.distribution.fragments.shoplist;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.SearchDeliveryResponse;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopPresenter extends BasePresenter<ShopView> {

    ShopPresenter(ShopView view) {
        super.attachView(view);
    }


    /**
     * Both branches read the local database, so the result is the same whether or not a connection
     * is present.
     */
    public void getDeliveryListData(Context context) {
        if (isNetworkConnected(context)) {

            getDataFromLocalDataBase(context);

        } else {
            getDataFromLocalDataBase(context);
        }

    }

    private void getDataFromLocalDataBase(Context context) {

        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        // The full list is passed unfiltered; the view decides which rows are shown.
        view.setDeliverList(deliveryShopDao.getDeliveryShoplist(context));

    }

    public void updateSlNo(Context context, ArrayList<DeliveryShopDaoModel> deliveryShopDaoModels) {
        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        // Each shop's serial number becomes its index in the given list, keyed by customer id, so
        // the order passed in is the order stored.
        for (int i = 0; i < deliveryShopDaoModels.size(); i++) {

            deliveryShopDao.updateSlNo(context, i, deliveryShopDaoModels.get(i).getCustomerId());
        }
    }

    public int getTripStatus(Context context) {
        AppPreferenceManager appPreferenceManager = ObjectFactory.getInstance(context).getAppPreferenceManager();
        String status=appPreferenceManager.getTripstatus();
        // An empty or null status counts as 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(TextUtils.isEmpty(status)?"0":status);
    }

    public void searchitem(Context context, String query) {
        ArrayList<DeliveryShopDaoModel> deliveryShopDaoModels = new ArrayList<>();
        DeliveryShopDao deliveryShopDao = new DeliveryShopDao();
        ArrayList<DeliveryShopDaoModel> shopDaoModels = deliveryShopDao.getDeliveryShoplist(context);
        // An empty query keeps the full list; otherwise matching is a case-insensitive substring
        // test on the customer name, e.g. "ali" matches "Salim".
        if (!TextUtils.isEmpty(query)) {
            for (DeliveryShopDaoModel data : shopDaoModels) {
                String customerName = data.getCustomerName();
                if (customerName.toLowerCase().contains(query.toLowerCase())) {
                    deliveryShopDaoModels.add(data);
                }
            }

            shopDaoModels = deliveryShopDaoModels;
        }


        view.setDeliverList(shopDaoModels);

    }


    public void getShopDataFormServer(Context context, String searchQuery, String mode) {

        String userId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        Map<String, String> param = new HashMap<>();
        // mode and searchQuery go out as the flag and key fields.
        param.put("flag", mode);
        param.put("key", searchQuery);

        addSubscribe(apiStores.postDeliveryShopList(param),
                new NetworkCallback<SearchDeliveryResponse>() {
                    @Override
                    public void onSuccess(SearchDeliveryResponse model) {
                        view.onHideApiLoaader();

                        // A response with a false status is treated as an error and its message
                        // shown.
                        if (model.isStatus()) {

                            view.setSearchedDeliverList(model.getData());

                        } else view.onError(model.getMessage());

                    }

                    @Override
                    public void onFailure(String msg) {

                        view.onHideApiLoaader();
                        view.onError(msg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }


    public void postAddToDeliveryList(Context context, String deliveryNo) {
        String userId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();

        Map<String, String> param = new HashMap<>();

        // The logged-in user id from preferences is sent as the driver id alongside the delivery
        // number.
        param.put("driver_id", userId);
        param.put("delivery_no", deliveryNo);

        addSubscribe(apiStores.postAddToDeliveryList(param),
                new NetworkCallback<SearchDeliveryResponse>() {
                    @Override
                    public void onSuccess(SearchDeliveryResponse model) {
                        view.onHideApiLoaader();

                        if (model.isStatus()) {
                            // Only a true status triggers the download prompt in the view.
                            view.onNewDeliveryAdded();

                        } else view.onError(model.getMessage());

                    }

                    @Override
                    public void onFailure(String msg) {

                        view.onHideApiLoaader();
                        view.onError(msg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }
}
