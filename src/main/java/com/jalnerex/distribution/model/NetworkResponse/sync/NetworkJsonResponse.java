/*
 * Wraps a single result object under the result key; @Expose only changes anything when Gson is
 * told to skip unannotated fields.
 */
package com.jalnerex.distribution.model.NetworkResponse.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkJsonResponse {

    @Expose
    @SerializedName("result")
    private NetworkJsonResponseResult result;

    public NetworkJsonResponseResult getResult() {
        return result;
    }

    public void setResult(NetworkJsonResponseResult result) {
        this.result = result;
    }

}
