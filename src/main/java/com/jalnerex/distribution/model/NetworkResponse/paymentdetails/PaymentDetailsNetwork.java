/*
 * Holds a payment reply: Gson fills two typed lists, one of PaymentDeliveryDetailsNetwork and one
 * of PaymentDetailsChequeImageNetwork, plus a numeric status and a text message.
 */
package com.jalnerex.distribution.model.NetworkResponse.paymentdetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentDetailsNetwork {

    /**
     * Starts as an empty list, so an absent key leaves it empty rather than null; a JSON null or a
     * setter given null still replaces it.
     */
    @SerializedName("arrPayment")
    private ArrayList<PaymentDeliveryDetailsNetwork> arrPayment=new ArrayList<>();

    @SerializedName("arrChequeDetails")
    private ArrayList<PaymentDetailsChequeImageNetwork> arrChequeDetails=new ArrayList<>();

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Returns the stored list itself, so changes the caller makes alter this object.
     */
    public ArrayList<PaymentDeliveryDetailsNetwork> getArrPayment() {
        return arrPayment;
    }

    public void setArrPayment(ArrayList<PaymentDeliveryDetailsNetwork> arrPayment) {
        this.arrPayment = arrPayment;
    }

    public ArrayList<PaymentDetailsChequeImageNetwork> getArrChequeDetails() {
        return arrChequeDetails;
    }

    public void setArrChequeDetails(ArrayList<PaymentDetailsChequeImageNetwork> arrChequeDetails) {
        this.arrChequeDetails = arrChequeDetails;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
