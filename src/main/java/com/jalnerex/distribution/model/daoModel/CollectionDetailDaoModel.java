package com.jalnerex.distribution.model.daoModel;

/**
 * One payment line of a delivery (cash or cheque), as kept in cheque_detail_table. Gson sends the
 * field names as keys when payments are uploaded.
 */
public class CollectionDetailDaoModel {

    private String deliveryNo;
    private String chequeNumber;
    /**
     * Kept as the text typed by the driver; callers parse it.
     */
    private String amount;
    private String collectionMode;
    private boolean isSync;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCollectionMode() {
        return collectionMode;
    }

    public void setCollectionMode(String collectionMode) {
        this.collectionMode = collectionMode;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }
}
