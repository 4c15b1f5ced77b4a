/*
 * Gson fills these fields from the category answer. If a key is absent, result stays false and msg
 * and arrCategoryList stay null.
 */
package com.jalnerex.distribution.model.NetworkResponse.attendanceTypr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The attendance categories a driver can check in to, under "arrCategoryList".
 */
public class NetworkResponseAttendance {

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null, not empty, when the key is absent, so read isResult and check this list before
     * iterating.
     */
    @Expose
    @SerializedName("arrCategoryList")
    private ArrayList<ArrCategoryListItem> arrCategoryList;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ArrCategoryListItem> getArrCategoryList() {
        return arrCategoryList;
    }
}
