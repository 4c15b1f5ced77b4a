/*
 * One shop delivery entry as Gson maps it from JSON. It covers customer, invoice and delivery
 * details, shop check-in and check-out times, coordinates and a serial number. Every field has a
 * setter and a getter that only store or return it. toString prints a subset of the fields for
 * logging. Most values stay as the raw JSON strings, and only id and slNo are ints.
 */
package com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist;

import com.google.gson.annotations.SerializedName;

public class DeliveryListItem {

    /**
     * Counts such as totalItems and totalInvoice are kept as the JSON strings, not as numbers.
     */
    @SerializedName("totalItems")
    private String totalItems;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    /**
     * deliveryNo and tripID are not printed by toString.
     */
    @SerializedName("deliveryNo")
    private String deliveryNo;

    @SerializedName("tripID")
    private String tripID;

    public String getTripID() {
        return tripID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    /**
     * Check-in and check-out times stay as unparsed strings, and either one is null when its key
     * is absent.
     */
    @SerializedName("shopCheckinTime")
    private String shopCheckinTime;

    public String getShopCheckinTime() {
        return shopCheckinTime;
    }

    public void setShopCheckinTime(String shopCheckinTime) {
        this.shopCheckinTime = shopCheckinTime;
    }

    public String getShopCheckOutTime() {
        return shopCheckOutTime;
    }

    public void setShopCheckOutTime(String shopCheckOutTime) {
        this.shopCheckOutTime = shopCheckOutTime;
    }

    @SerializedName("shopCheckOutTime")
    private String shopCheckOutTime;

    @SerializedName("totalInvoice")
    private String totalInvoice;

    public int getSlNo() {
        return slNo;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }

    public String getCustomerLattitude() {
        return customerLattitude;
    }

    public void setCustomerLattitude(String customerLattitude) {
        this.customerLattitude = customerLattitude;
    }

    public String getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(String customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    /**
     * Gson builds this class through its implicit no-argument constructor, so this initializer
     * runs first. slNo therefore stays 1 when the JSON has no slNo key, and a present key
     * overwrites it, so 4 gives 4. A plain new DeliveryListItem() also starts at 1.
     */
    @SerializedName("slNo")
    private int slNo = 1;

    /**
     * Coordinates are strings, so any numeric use needs a parse by the caller.
     */
    @SerializedName("customerLattitude")
    private String customerLattitude;

    @SerializedName("customerLongitude")
    private String customerLongitude;

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTotalInvoice(String totalInvoice) {
        this.totalInvoice = totalInvoice;
    }

    public String getTotalInvoice() {
        return totalInvoice;
    }

    @SerializedName("deliveryMode")
    private String deliveryMode;

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    @SerializedName("deliveryType")
    private String deliveryType;

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    @SerializedName("customerCode")
    private String customerCode;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    @SerializedName("customerArea")
    private String customerArea;

    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    /**
     * Unlike slNo, id has no initializer, so a missing key leaves 0.
     */
    @SerializedName("id")
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @SerializedName("invoiceDate")
    private String invoiceDate;

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    @SerializedName("invoiceNo")
    private String invoiceNo;

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    @SerializedName("customerName")
    private String customerName;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    @SerializedName("deliveryStatus")
    private String deliveryStatus;

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * Prints eleven fields, each in single quotes. slNo, deliveryNo, tripID, both shop times and
     * both coordinates are left out. For example, id 7 and a null customerName give ",id = '7'"
     * and ",customerName = 'null'".
     */
    @Override
    public String toString() {
        return
                "DeliveryListItem{" +
                        "totalItems = '" + totalItems + '\'' +
                        ",totalInvoice = '" + totalInvoice + '\'' +
                        ",deliveryMode = '" + deliveryMode + '\'' +
                        ",deliveryType = '" + deliveryType + '\'' +
                        ",customerCode = '" + customerCode + '\'' +
                        ",customerArea = '" + customerArea + '\'' +
                        ",id = '" + id + '\'' +
                        ",invoiceDate = '" + invoiceDate + '\'' +
                        ",invoiceNo = '" + invoiceNo + '\'' +
                        ",customerName = '" + customerName + '\'' +
                        ",deliveryStatus = '" + deliveryStatus + '\'' +
                        "}";
    }
}
