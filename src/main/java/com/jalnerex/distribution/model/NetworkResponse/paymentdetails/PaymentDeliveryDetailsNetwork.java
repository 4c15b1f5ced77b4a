package com.jalnerex.distribution.model.NetworkResponse.paymentdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment of a delivery as the server returns it: cheque number (empty for cash), amount and
 * payment mode, all as text.
 */
public class PaymentDeliveryDetailsNetwork {

    @Expose
    @SerializedName("deliveryNo")
    private String deliveryNo;

    @Expose
    @SerializedName("chequeNo")
    private String chequeNo;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("paymentMode")
    private String paymentMode;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }
}
