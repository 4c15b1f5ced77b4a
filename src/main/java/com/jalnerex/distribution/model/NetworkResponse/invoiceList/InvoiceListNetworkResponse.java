/*
 * Gson fills this wrapper from the invoice list answer. A key missing from the JSON leaves status
 * at 0 and msg and the list at null. Callers should check status and the list before use.
 */
package com.jalnerex.distribution.model.NetworkResponse.invoiceList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The invoices of the driver's deliveries, under "arrInvoiceList". Status 1 means success.
 */
public class InvoiceListNetworkResponse {

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null, not empty, when "arrInvoiceList" is absent.
     */
    @Expose
    @SerializedName("arrInvoiceList")
    private ArrayList<InvoiceListItem> arrInvoiceList;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<InvoiceListItem> getArrInvoiceList() {
        return arrInvoiceList;
    }
}
