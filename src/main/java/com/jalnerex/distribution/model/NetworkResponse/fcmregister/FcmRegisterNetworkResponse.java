package com.jalnerex.distribution.model.NetworkResponse.fcmregister;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the push token registration: only a result flag.
 */
public class FcmRegisterNetworkResponse {

    @Expose
    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
