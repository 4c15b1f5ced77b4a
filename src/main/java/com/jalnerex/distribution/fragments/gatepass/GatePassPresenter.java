/*
 * Sends one gate-pass update to the server and reports the outcome to the attached view.
 * updateGatePass reads the country id and driver id from app preferences and passes them with the
 * scan fields to the API through addSubscribe. A response with status true goes to
 * setGatePassData, while a false status or a failed call goes to onError with a message.
 */
package com.jalnerex.distribution.fragments.gatepass;

import android.content.Context;

import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.gatepass.GatePassNetworkResponse;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.ObjectFactory;

public class GatePassPresenter extends BasePresenter<GatePassView> {
    GatePassPresenter(GatePassView view) {
        super.attachView(view);
    }

    public void updateGatePass(Context context, String gatePassId, String inOut, String istripClose, String tripId) {
        // The loader shown here is hidden in both onSuccess and onFailure; onFinish does nothing.
        view.onShowApiLoadet();
        String countryId = ObjectFactory.getInstance(context).getAppPreferenceManager().getcountry_id();
        String driverId = ObjectFactory.getInstance(context).getAppPreferenceManager().getUserId();
        // The argument order (driver, gate pass, in/out, country, trip-close flag, trip) must
        // match the API method's parameters.
        addSubscribe(apiStores.getupdateGAtePass(driverId, gatePassId, inOut, countryId, istripClose, tripId),
                new NetworkCallback<GatePassNetworkResponse>() {
                    @Override
                    public void onSuccess(GatePassNetworkResponse gatePassNetworkResponse) {
                        view.onHideApiLoaader();
                        if (gatePassNetworkResponse.getStatus()) {
                            view.setGatePassData(gatePassNetworkResponse);
                        } else {
                            view.onError(gatePassNetworkResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        view.onHideApiLoaader();
                        view.onError(e);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
