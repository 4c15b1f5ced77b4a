/*
 * Holds one invoice record as a plain serializable bean: each field is private and reached through
 * a matching getter and setter, with no logic, validation or conversion between them. Fields named
 * for totals, dates, times, coordinates and flags are all Strings kept exactly as set, so any
 * parsing or arithmetic happens in callers. Besides the strings, the record has an int id, a Date
 * sync_time and a boolean isSync, which start as 0, null and false on a new instance. No call
 * order is required, and a field never set reads back as its Java default.
 */
package com.jalnerex.distribution.model.daoModel;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets a whole invoice, with every field declared below, be written out and read back
 * by Java serialization; each field type used here (int, String, Date, boolean) is itself
 * serializable.
 */
public class InvoiceDaoModel implements Serializable {

    /**
     * Numeric key of the record; a new instance holds 0 until setId is called, and nothing here
     * checks its sign or uniqueness.
     */
    private int id;
    /**
     * All of these share one declaration, so each is a String that starts as null; totals,
     * discount, dates and coordinates are stored as text and never parsed or checked here, so
     * "12.50", "abc" and an empty string are all kept alike.
     */
    private String invoiceNo, customerCode, invoiceDate, customerArea, customerName, executiveName, companyCode,
            deliveryStatus, deliveryMode, deliveryType, executiveID, companyName, totalItems, totalInvoice, isUpdateFlag,
            deliveryDate, customerlpo, deliveryNo, collectedAmount, paymentStatus, payment_collected_mode, discount,
            Total_Without_VAT, VAT_Amount, Total_With_VAT, invoicedLatitude, invoicedLongitude, invoicedAddress,
            checkInTime, checkOutTime, customer_delivery_status;


    /**
     * The only Date field; the getter and setter pass the same Date reference through, so calling
     * setTime on the returned object also changes the value this record holds.
     */
    private Date sync_time;
    /**
     * Starts false on a new instance; exposed as the bean property sync through isSync and setSync
     * rather than through a get-style accessor.
     */
    private boolean isSync;

    /**
     * SignatureEncodedBitmap holds the customer's signature as an encoded bitmap
     */
    private String SignatureEncodedBitmap;

    public String getCustomer_delivery_status() {
        return customer_delivery_status;
    }

    public void setCustomer_delivery_status(String customer_delivery_status) {
        this.customer_delivery_status = customer_delivery_status;
    }

    public String getInvoicedLatitude() {
        return invoicedLatitude;
    }

    public void setInvoicedLatitude(String invoicedLatitude) {
        this.invoicedLatitude = invoicedLatitude;
    }

    public String getInvoicedLongitude() {
        return invoicedLongitude;
    }

    public void setInvoicedLongitude(String invoicedLongitude) {
        this.invoicedLongitude = invoicedLongitude;
    }

    public String getInvoicedAddress() {
        return invoicedAddress;
    }

    public void setInvoicedAddress(String invoicedAddress) {
        this.invoicedAddress = invoicedAddress;
    }

    /**
     * isUpdateFlag is a String rather than a boolean, so callers decide which text values count as
     * set; null is returned until a value is stored.
     */
    public String getIsUpdateFlag() {
        return isUpdateFlag;
    }

    public void setIsUpdateFlag(String isUpdateFlag) {
        this.isUpdateFlag = isUpdateFlag;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCustomerlpo() {
        return customerlpo;
    }

    public void setCustomerlpo(String customerlpo) {
        this.customerlpo = customerlpo;
    }

    public Date getSync_time() {
        return sync_time;
    }

    public void setSync_time(Date sync_time) {
        this.sync_time = sync_time;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getTotal_Without_VAT() {
        return Total_Without_VAT;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment targets the field without needing this.
     */
    public void setTotal_Without_VAT(String total_Without_VAT) {
        Total_Without_VAT = total_Without_VAT;
    }

    public String getVAT_Amount() {
        return VAT_Amount;
    }

    public void setVAT_Amount(String VAT_Amount) {
        this.VAT_Amount = VAT_Amount;
    }

    /**
     * Nothing in this class derives Total_With_VAT from Total_Without_VAT, VAT_Amount or discount;
     * the caller must keep the strings consistent, for example "100.00", "5.00" and "105.00".
     */
    public String getTotal_With_VAT() {
        return Total_With_VAT;
    }

    public void setTotal_With_VAT(String total_With_VAT) {
        Total_With_VAT = total_With_VAT;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCollectedAmount() {
        return collectedAmount;
    }

    /**
     * collectedAmount is kept apart from totalInvoice and paymentStatus; no setter here updates
     * one from another.
     */
    public void setCollectedAmount(String collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public String getPayment_collected_mode() {
        return payment_collected_mode;
    }

    public void setPayment_collected_mode(String payment_collected_mode) {
        this.payment_collected_mode = payment_collected_mode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    /**
     * Returns the encoded text exactly as stored; turning it back into an image is left to the
     * caller.
     */
    public String getSignatureEncodedBitmap() {
        return SignatureEncodedBitmap;
    }

    public void setSignatureEncodedBitmap(String signatureEncodedBitmap) {
        SignatureEncodedBitmap = signatureEncodedBitmap;
    }


    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyCode() {
        return companyCode;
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

    public void setExecutiveID(String executiveID) {
        this.executiveID = executiveID;
    }

    public String getExecutiveID() {
        return executiveID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setExecutiveName(String executiveName) {
        this.executiveName = executiveName;
    }

    public String getExecutiveName() {
        return executiveName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Any string, including null or a number already used by another record, is stored; uniqueness
     * of invoice numbers is not checked here.
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

}
