/*
 * Pairs a delivery number with a cheque image string, read by Gson from the deliveryNo and
 * chequeImage keys; each stays null when its key is absent.
 */
package com.jalnerex.distribution.model.NetworkResponse.paymentdetails;

import com.google.gson.annotations.SerializedName;

public class PaymentDetailsChequeImageNetwork {

    @SerializedName("deliveryNo")
    private String deliveryNo;

    @SerializedName("chequeImage")
    private  String chequeImage;

    public  String getChequeImage() {
        return chequeImage;
    }

    public void setChequeImage( String chequeImage) {
        this.chequeImage = chequeImage;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }
}
