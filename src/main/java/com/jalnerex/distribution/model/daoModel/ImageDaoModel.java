package com.jalnerex.distribution.model.daoModel;

/**
 * A delivery photo or a cheque image, held as Base64 JPEG text, with the delivery it belongs to.
 * Gson sends the field names as keys when images are uploaded.
 */
public class ImageDaoModel {

    private int id;
    private String deliveryNo;
    private String img;
    private boolean isSync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
