/*
 * Gson fills these fields from the delivery list answer. If a key is missing, status stays 0,
 * which is not the success value, and msg and the list stay null.
 */
package com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The driver's delivery shops, under "arrDeliveryList". Status 1 means success.
 */
public class DeliveryShopResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when "arrDeliveryList" is absent, so check it as well as getStatus before use.
     */
    @Expose
    @SerializedName("arrDeliveryList")
    private ArrayList<DeliveryListItem> arrDeliveryList;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DeliveryListItem> getArrDeliveryList() {
        return arrDeliveryList;
    }
}
