package com.jalnerex.distribution.model.NetworkResponse.imageDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery photo: the delivery number and the Base64 image text.
 */
public class ImageDetailsArrayNetworkResponse {

    @Expose
    @SerializedName("deliveryNo")
    private String deliveryNo;

    @Expose
    @SerializedName("deliveryImage")
    private String deliveryImage;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getDeliveryImage() {
        return deliveryImage;
    }
}
