/*
 * Gson fills this wrapper from the photo list answer. Each entry becomes an
 * ImageDetailsArrayNetworkResponse holding a delivery number and its image text. A missing key
 * leaves status at 0, and msg and the list at null.
 */
package com.jalnerex.distribution.model.NetworkResponse.imageDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The delivery photos of the driver's deliveries, under "arrImageList". Status 1 means success.
 */
public class ImageDetailsNetworkResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * The JSON key "arrImageList" maps to a field named for invoices. Stays null when the key is
     * absent.
     */
    @Expose
    @SerializedName("arrImageList")
    private ArrayList<ImageDetailsArrayNetworkResponse> invoiceImageDetailsListItems;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ImageDetailsArrayNetworkResponse> getInvoiceImageDetailsListItems() {
        return invoiceImageDetailsListItems;
    }
}
