package com.jalnerex.distribution.model.NetworkResponse.gatepass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a gate pass or warehouse scan: a boolean status and the server's message.
 */
public class GatePassNetworkResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("msg")
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
