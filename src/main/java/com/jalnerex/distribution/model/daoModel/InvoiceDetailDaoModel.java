/*
 * Holds one invoice line item as a plain serializable bean with private fields, matching getters
 * and setters, and no logic between them. Alongside per-line values such as productNo, itemNo,
 * unitPrice and several quantity counters, it repeats fields that InvoiceDaoModel also has, such
 * as invoiceNo, customerCode, deliveryNo and executiveID. Nothing in either class ties the two
 * together, so matching a line to its invoice is left to callers. Quantities and selection markers
 * are ints, money and dates are Strings stored as given, and sync state is a boolean with a Date.
 * Any call order works, and unset fields read back as Java defaults.
 */
package com.jalnerex.distribution.model.daoModel;

import java.io.Serializable;
import java.util.Date;

public class InvoiceDetailDaoModel implements Serializable {

    /**
     * Every int here starts at 0; isCartSelected and isCheckOutSelected are int markers, not
     * booleans, so any value, not only 0 and 1, is accepted and returned unchanged.
     */
    private int id, qty, isCartSelected, deliveryQty, checkOutQty, isCheckOutSelected, pendingQty, cartQty;

    /**
     * All start as null and are stored as text without parsing; totals and VAT are not computed
     * from unitPrice and qty here, so a line with qty 3 and unitPrice "10" keeps whatever
     * totalWithoutVAT the caller sets.
     */
    private String productModel, totalWithoutVAT, productNo,
    companyName, barCode, executiveID, uOM, deliveryNo, customerCode, customerLPO, vATAmount, totalWithVAT, collected_cash,
    discount, invoiceNo, deliveryStatus, deliveryMode, customerName, customerArea, invoiceDate, deliveryType, itemNo, unitPrice,
    executiveName, companyCode;

    /**
     * Starts false; read through isSync and written through setSync.
     */
    private boolean isSync;
    private Date sync_time;

    /**
     * Returns the held Date reference itself, so a caller that mutates it changes the time stored
     * in this row.
     */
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

    public int getIsCartSelected() {
        return isCartSelected;
    }

    public void setIsCartSelected(int isCartSelected) {
        this.isCartSelected = isCartSelected;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public int getDeliveryQty() {
        return deliveryQty;
    }

    public void setDeliveryQty(int deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public int getPendingQty() {
        return pendingQty;
    }

    /**
     * pendingQty is not derived from qty, deliveryQty or checkOutQty; the stored value is whatever
     * was last set, even if negative or larger than qty.
     */
    public void setPendingQty(int pendingQty) {
        this.pendingQty = pendingQty;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getCollected_cash() {
        return collected_cash;
    }

    /**
     * collected_cash is a String kept apart from the line totals; no setter keeps it in step with
     * them.
     */
    public void setCollected_cash(String collected_cash) {
        this.collected_cash = collected_cash;
    }

    public int getCheckOutQty() {
        return checkOutQty;
    }

    public void setCheckOutQty(int checkOutQty) {
        this.checkOutQty = checkOutQty;
    }

    public int getCartQty() {
        return cartQty;
    }

    public void setCartQty(int cartQty) {
        this.cartQty = cartQty;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getCustomerLPO() {
        return customerLPO;
    }

    public void setCustomerLPO(String customerLPO) {
        this.customerLPO = customerLPO;
    }

    public int getIsCheckOutSelected() {
        return isCheckOutSelected;
    }

    /**
     * Any int is kept; callers decide what a nonzero value means.
     */
    public void setIsCheckOutSelected(int isCheckOutSelected) {
        this.isCheckOutSelected = isCheckOutSelected;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setTotalWithVAT(String totalWithVAT) {
        this.totalWithVAT = totalWithVAT;
    }

    public String getTotalWithVAT() {
        return totalWithVAT;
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

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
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

    /**
     * The accessor pairs for vATAmount and uOM are named getVATAmount/setVATAmount and
     * getUOM/setUOM, so JavaBeans introspection reports these properties as VATAmount and UOM, not
     * under the field names.
     */
    public void setVATAmount(String vATAmount) {
        this.vATAmount = vATAmount;
    }

    public String getVATAmount() {
        return vATAmount;
    }

    public void setUOM(String uOM) {
        this.uOM = uOM;
    }

    public String getUOM() {
        return uOM;
    }

    public void setTotalWithoutVAT(String totalWithoutVAT) {
        this.totalWithoutVAT = totalWithoutVAT;
    }

    public String getTotalWithoutVAT() {
        return totalWithoutVAT;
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

    /**
     * Setting qty leaves pendingQty, deliveryQty, checkOutQty and cartQty as they were; callers
     * that change one quantity must update the others themselves.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQty() {
        return qty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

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
