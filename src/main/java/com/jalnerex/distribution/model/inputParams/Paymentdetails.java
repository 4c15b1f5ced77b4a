/*
 * Groups cheque images with collection detail records into one object, which postCollectionDetails
 * sends as the body of the paymentDetails POST.
 */
package com.jalnerex.distribution.model.inputParams;

import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;

import java.util.ArrayList;

public class Paymentdetails {
    private ArrayList<ImageDaoModel> chequeImages;
    private ArrayList<CollectionDetailDaoModel> paymentdetails;

    /**
     * The img accessors read and write the chequeImages field, so the accessor name and the field
     * name differ.
     */
    public ArrayList<ImageDaoModel> getImg() {
        return chequeImages;
    }

    public void setImg(ArrayList<ImageDaoModel> img) {
        this.chequeImages = img;
    }

    public ArrayList<CollectionDetailDaoModel> getPaymentdetails() {
        return paymentdetails;
    }

    public void setPaymentdetails(ArrayList<CollectionDetailDaoModel> paymentdetails) {
        this.paymentdetails = paymentdetails;
    }
}
