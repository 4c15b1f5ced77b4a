package com.jalnerex.distribution.model.NetworkResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an attendance punch in or out: a result flag and the server's message.
 */
public class ResponseData {

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("msg")
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
