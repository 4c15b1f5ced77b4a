package com.jalnerex.distribution.model.NetworkResponse.mandatoryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The driver's mandatory attendance entries, the day status first, under "arrMandatoryList".
 * The list is null when the key is absent.
 */
public class NetworkResponseMandatoryList {

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("arrMandatoryList")
    private ArrayList<MandatoryList> mandatoryLists;

    public boolean isResult() {
        return result;
    }

    public ArrayList<MandatoryList> getMandatoryLists() {
        return mandatoryLists;
    }
}
