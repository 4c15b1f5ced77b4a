/*
 * Holds one dashboard reply as Gson maps it from JSON: a status code and msg, a trip id and trip
 * state, a set of counters, and a list of notices that Gson builds as ArrNoticeItem objects. The
 * accessors only read or replace fields. toString renders most of them and prints each notice
 * through ArrNoticeItem.toString, which the list's own toString calls.
 */
package com.jalnerex.distribution.model.NetworkResponse.dashboard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashBoardNetworkResponse {

    @SerializedName("msg")
    private String msg;

    /**
     * toString prints this value under the label result rather than status.
     */
    @SerializedName("status")
    private int status;


    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripstatus() {
        return tripstatus;
    }

    public void setTripstatus(String tripstatus) {
        this.tripstatus = tripstatus;
    }

    /**
     * Both trip fields are strings and are not part of toString, so a logged instance does not
     * show them.
     */
    @SerializedName("tripId")
    private String tripId;

    @SerializedName("tripstatus")
    private String tripstatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @SerializedName("intApprovedRequest")
    private int intApprovedRequest;

    @SerializedName("intPendingDeliveryCount")
    private int intPendingDeliveryCount;

    @SerializedName("intStockCount")
    private int intStockCount;

    /**
     * Unlike the other counters, this one is a String. getIntTodayCount returns text, so any
     * arithmetic needs a parse, and a missing key gives null rather than 0.
     */
    @SerializedName("intTodayCount")
    private String intTodayCount;

    @SerializedName("intGRVCount")
    private int intGRVCount;

    /**
     * Held as an int, so the amount is in whole units only.
     */
    @SerializedName("intCollectedAmount")
    private int intCollectedAmount;

    @SerializedName("intPendingServiceRequestCount")
    private int intPendingServiceRequestCount;

    @SerializedName("intDeliveryCount")
    private int intDeliveryCount;

    /**
     * Gson fills this with one ArrNoticeItem per element of the JSON array. When the key is absent
     * it stays null, and iterating it then throws NullPointerException.
     */
    @SerializedName("arrNotice")
    private ArrayList<ArrNoticeItem> arrNotice;

    public void setIntApprovedRequest(int intApprovedRequest) {
        this.intApprovedRequest = intApprovedRequest;
    }

    public int getIntApprovedRequest() {
        return intApprovedRequest;
    }

    public void setIntPendingDeliveryCount(int intPendingDeliveryCount) {
        this.intPendingDeliveryCount = intPendingDeliveryCount;
    }

    public int getIntPendingDeliveryCount() {
        return intPendingDeliveryCount;
    }

    public void setIntStockCount(int intStockCount) {
        this.intStockCount = intStockCount;
    }

    public int getIntStockCount() {
        return intStockCount;
    }

    public void setIntTodayCount(String intTodayCount) {
        this.intTodayCount = intTodayCount;
    }

    public String getIntTodayCount() {
        return intTodayCount;
    }

    public void setIntGRVCount(int intGRVCount) {
        this.intGRVCount = intGRVCount;
    }

    public int getIntGRVCount() {
        return intGRVCount;
    }

    public void setIntCollectedAmount(int intCollectedAmount) {
        this.intCollectedAmount = intCollectedAmount;
    }

    public int getIntCollectedAmount() {
        return intCollectedAmount;
    }

    public void setIntPendingServiceRequestCount(int intPendingServiceRequestCount) {
        this.intPendingServiceRequestCount = intPendingServiceRequestCount;
    }

    public int getIntPendingServiceRequestCount() {
        return intPendingServiceRequestCount;
    }

    public void setIntDeliveryCount(int intDeliveryCount) {
        this.intDeliveryCount = intDeliveryCount;
    }

    public int getIntDeliveryCount() {
        return intDeliveryCount;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * this object.
     */
    public void setArrNotice(ArrayList<ArrNoticeItem> arrNotice) {
        this.arrNotice = arrNotice;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this
     * response.
     */
    public ArrayList<ArrNoticeItem> getArrNotice() {
        return arrNotice;
    }

    /**
     * Each value sits in single quotes. For example, status 1 and a null msg give "result =
     * '1',msg = 'null'". The notices appear through ArrayList.toString as "[ArrNoticeItem{...},
     * ...]", or as 'null' when the list was never set.
     */
    @Override
    public String toString() {
        return
                "DashBoardNetworkResponse{" +
                        "result = '" + status + '\'' +
                        ",msg = '" + msg + '\'' +
                        ",intApprovedRequest = '" + intApprovedRequest + '\'' +
                        ",intPendingDeliveryCount = '" + intPendingDeliveryCount + '\'' +
                        ",intStockCount = '" + intStockCount + '\'' +
                        ",intTodayCount = '" + intTodayCount + '\'' +
                        ",intGRVCount = '" + intGRVCount + '\'' +
                        ",intCollectedAmount = '" + intCollectedAmount + '\'' +
                        ",intPendingServiceRequestCount = '" + intPendingServiceRequestCount + '\'' +
                        ",intDeliveryCount = '" + intDeliveryCount + '\'' +
                        ",arrNotice = '" + arrNotice + '\'' +
                        "}";
    }
}
