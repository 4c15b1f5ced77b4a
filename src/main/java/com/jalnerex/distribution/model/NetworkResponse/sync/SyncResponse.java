package com.jalnerex.distribution.model.NetworkResponse.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an upload (serial numbers, deliveries, payments): status 1 for success, 0 for failure,
 * and a message.
 */
public class SyncResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
