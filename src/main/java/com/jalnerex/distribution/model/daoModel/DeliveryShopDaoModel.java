/*
 * Holds one delivery stop's details in memory, with getters and setters that store and return
 * values unchanged. It implements Serializable, and every field is a String, int, boolean or Date,
 * all serializable types, so the whole object can be written out by Java serialization. Most
 * values, including times and coordinates, are text, so callers parse them before comparing or
 * computing.
 */
package com.jalnerex.distribution.model.daoModel;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes previously serialized copies fail to read back.
 */
public class DeliveryShopDaoModel implements Serializable {
    private String deliveryNo;
    /**
     * A primitive int, like slNo, so it reads 0 until set.
     */
    private int id;
    private String customerId;
    private String customerName;
    private String customerArea;
    private String invoiceNo;
    private String invoiceDate;
    private String deliveryType;
    private String deliveryStatus;
    /**
     * Check-in and check-out times exist in two forms, shop time and date-time, each a separate
     * String set on its own; nothing here keeps them consistent.
     */
    private String shopCheckInTime;
    private String shopCheckOutTime;
    private String checkInDateTime;
    private String checkOutDateTime;
    private String tripId;
    private String driverId;
    /**
     * Totals are stored as text, so summing or comparing them needs parsing first; e.g. compared
     * as strings, "10" sorts before "9".
     */
    private String totalItems;
    private String totalInvoice;
    private int slNo;
    /**
     * The only Date field; unlike the String times, it holds a point in time, and it stays null
     * until setSync_time is called.
     */
    private Date sync_time;
    /**
     * Defaults to false; it pairs with isSync() and setSync(), which follow the boolean accessor
     * naming instead of getIsSync.
     */
    private boolean isSync;
    /**
     * Coordinates are Strings, so a value must be parsed, e.g. with Double.parseDouble, before any
     * distance math; a null or non-numeric value fails at that point.
     */
    private String latitude;
    private String longitude;
    private String deliveryMode;

    public String getDeliveryNo() {
        return deliveryNo;
    }

  public  void  setDeliveryNo(String deliveryNo){
      this.deliveryNo=deliveryNo;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getCheckOutDateTime() {
        return checkOutDateTime;
    }

    public void setCheckOutDateTime(String checkOutDateTime) {
        this.checkOutDateTime = checkOutDateTime;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getShopCheckInTime() {
        return shopCheckInTime;
    }

    public void setShopCheckInTime(String shopCheckInTime) {
        this.shopCheckInTime = shopCheckInTime;
    }

    public String getShopCheckOutTime() {
        return shopCheckOutTime;
    }

    public void setShopCheckOutTime(String shopCheckOutTime) {
        this.shopCheckOutTime = shopCheckOutTime;
    }

    public int getSlNo() {
        return slNo;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }

    public Date getSync_time() {
        return sync_time;
    }

    /**
     * Stores the Date reference as given, so a later change to that Date object shows up here too.
     */
    public void setSync_time(Date sync_time) {
        this.sync_time = sync_time;
    }

    public boolean isSync() {
        return isSync;
    }

    /**
     * The parameter is named sync, so the assignment reaches the field without this.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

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

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }
}
