/*
 * Gson fills this class from the attendance list answer. A key missing from the JSON leaves its
 * field at the Java default: false for result and null for the list.
 */
package com.jalnerex.distribution.model.NetworkResponse.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The driver's attendance entries (categories checked in and out), under "arrList".
 */
public class NetworkResponseAttendananceList {

    @Expose
    @SerializedName("result")
    private boolean result;

    /**
     * Stays null, not empty, when "arrList" is absent. Callers must check it before iterating.
     */
    @Expose
    @SerializedName("arrList")
    private ArrayList<ArrListItem> attendances;

    public boolean isResult() {
        return result;
    }

    public ArrayList<ArrListItem> getAttendances() {
        return attendances;
    }
}
