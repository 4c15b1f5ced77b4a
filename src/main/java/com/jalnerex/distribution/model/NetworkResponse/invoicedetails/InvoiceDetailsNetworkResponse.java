/*
 * Gson fills this wrapper from the invoice line answer and maps "arrInvoiceDetailsList" to
 * invoiceDetailsListItems. A key missing from the JSON leaves status at 0 and msg and the list at
 * null.
 */
package com.jalnerex.distribution.model.NetworkResponse.invoicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The invoice lines of the driver's deliveries, under "arrInvoiceDetailsList". Status 1 means
 * success.
 */
public class InvoiceDetailsNetworkResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null, not empty, when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("arrInvoiceDetailsList")
    private ArrayList<InvoiceDetailsListItem> invoiceDetailsListItems;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<InvoiceDetailsListItem> getInvoiceDetailsListItems() {
        return invoiceDetailsListItems;
    }
}
