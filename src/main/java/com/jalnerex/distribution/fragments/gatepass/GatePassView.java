/*
 * Callbacks through which GatePassPresenter shows or hides loading, reports an error message, or
 * hands back a successful response.
 */
package com.jalnerex.distribution.fragments.gatepass;

import com.jalnerex.distribution.model.NetworkResponse.gatepass.GatePassNetworkResponse;

public interface GatePassView  {
    void onShowApiLoadet() ;

    void onHideApiLoaader();

    void onError(String msg);

    void setGatePassData(GatePassNetworkResponse gatePassNetworkResponse);
}
