/*
 * Holds one invoice detail line as Gson maps it from JSON, filling each field from the key in its
 * @SerializedName. All values are Strings except the int id, and the accessors only store and
 * return them, so quantities, prices and totals need parsing by the caller. Many keys, such as
 * Total_With_VAT, VAT_Amount and UOM, match those used by InvoiceListItem, while deliveryQty,
 * pendingQty, barCode, productNo and productModel appear only here. No toString is declared, so
 * printing an instance gives Object's class-name-and-hash form.
 */
package com.jalnerex.distribution.model.NetworkResponse.invoicedetails;

import com.google.gson.annotations.SerializedName;

public class InvoiceDetailsListItem{
	/**
	 * deliveryQty, pendingQty and qty are separate strings, and nothing here ties them together;
	 * for example, pendingQty is never derived from qty and deliveryQty.
	 */
	@SerializedName("deliveryQty")
	private String deliveryQty;

	public String getDeliveryQty() {
		return deliveryQty;
	}

	public void setDeliveryQty(String deliveryQty) {
		this.deliveryQty = deliveryQty;
	}

	public String getPendingQty() {
		return pendingQty;
	}

	public void setPendingQty(String pendingQty) {
		this.pendingQty = pendingQty;
	}

	/**
	 * Declared after its accessors, which Java allows; Gson binds it by reflection regardless of
	 * declaration order.
	 */
	@SerializedName("pendingQty")
	private String pendingQty;

	@SerializedName("itemNo")
	private String itemNo;

	public String getItemNo() {
		return itemNo;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	/**
	 * Kept as text, so a code sent as a JSON string keeps any leading zeros it has.
	 */
	@SerializedName("barCode")
	private String barCode;

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	@SerializedName("deliveryNo")
	private String deliveryNo;

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	@SerializedName("productNo")
	private String productNo;

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	@SerializedName("productModel")
	private String productModel;

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	/**
	 * Uses the same customerLPO key as the invoice list entry, so both types read the value from
	 * identically named JSON keys.
	 */
	@SerializedName("customerLPO")
	private String customerLPO;

	public String getCustomerLPO() {
		return customerLPO;
	}

	public void setCustomerLPO(String customerLPO) {
		this.customerLPO = customerLPO;
	}
	@SerializedName("companyCode")
	private String companyCode;

	public void setCompanyCode(String companyCode){
		this.companyCode = companyCode;
	}

	public String getCompanyCode(){
		return companyCode;
	}

	@SerializedName("unitPrice")
	private String unitPrice;

	public void setUnitPrice(String unitPrice){
		this.unitPrice = unitPrice;
	}

	public String getUnitPrice(){
		return unitPrice;
	}

	/**
	 * The VAT-inclusive total is read as a string, and nothing here checks it against unitPrice,
	 * qty, discount or VAT_Amount.
	 */
	@SerializedName("Total_With_VAT")
	private String totalWithVAT;

	public void setTotalWithVAT(String totalWithVAT){
		this.totalWithVAT = totalWithVAT;
	}

	public String getTotalWithVAT(){
		return totalWithVAT;
	}



	@SerializedName("executiveID")
	private String executiveID;

	public void setExecutiveID(String executiveID){
		this.executiveID = executiveID;
	}

	public String getExecutiveID(){
		return executiveID;
	}

	@SerializedName("companyName")
	private String companyName;

	public void setCompanyName(String companyName){
		this.companyName = companyName;
	}

	public String getCompanyName(){
		return companyName;
	}



	@SerializedName("deliveryType")
	private String deliveryType;

	public void setDeliveryType(String deliveryType){
		this.deliveryType = deliveryType;
	}

	public String getDeliveryType(){
		return deliveryType;
	}

	@SerializedName("customerCode")
	private String customerCode;

	public void setCustomerCode(String customerCode){
		this.customerCode = customerCode;
	}

	public String getCustomerCode(){
		return customerCode;
	}

	@SerializedName("discount")
	private String discount;

	public void setDiscount(String discount){
		this.discount = discount;
	}

	public String getDiscount(){
		return discount;
	}

	@SerializedName("customerArea")
	private String customerArea;

	public void setCustomerArea(String customerArea){
		this.customerArea = customerArea;
	}

	public String getCustomerArea(){
		return customerArea;
	}

	@SerializedName("invoiceDate")
	private String invoiceDate;

	public void setInvoiceDate(String invoiceDate){
		this.invoiceDate = invoiceDate;
	}

	public String getInvoiceDate(){
		return invoiceDate;
	}

	@SerializedName("customerName")
	private String customerName;

	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}

	public String getCustomerName(){
		return customerName;
	}

	/**
	 * VAT_Amount and the neighbouring UOM keep their underscored or upper-case JSON keys; Gson
	 * matches keys case-sensitively, so any other spelling leaves the field null.
	 */
	@SerializedName("VAT_Amount")
	private String vATAmount;

	public void setVATAmount(String vATAmount){
		this.vATAmount = vATAmount;
	}

	public String getVATAmount(){
		return vATAmount;
	}

	@SerializedName("UOM")
	private String uOM;

	public void setUOM(String uOM){
		this.uOM = uOM;
	}

	public String getUOM(){
		return uOM;
	}

	@SerializedName("Total_Without_VAT")
	private String totalWithoutVAT;

	public void setTotalWithoutVAT(String totalWithoutVAT){
		this.totalWithoutVAT = totalWithoutVAT;
	}

	public String getTotalWithoutVAT(){
		return totalWithoutVAT;
	}

	@SerializedName("deliveryMode")
	private String deliveryMode;

	public void setDeliveryMode(String deliveryMode){
		this.deliveryMode = deliveryMode;
	}

	public String getDeliveryMode(){
		return deliveryMode;
	}

	@SerializedName("executiveName")
	private String executiveName;

	public void setExecutiveName(String executiveName){
		this.executiveName = executiveName;
	}

	public String getExecutiveName(){
		return executiveName;
	}

	@SerializedName("qty")
	private String qty;

	public void setQty(String qty){
		this.qty = qty;
	}

	public String getQty(){
		return qty;
	}

	/**
	 * The only primitive field: when the key is absent it stays at the int default 0, and a
	 * non-integer JSON value makes Gson throw a JsonSyntaxException.
	 */
	@SerializedName("id")
	private int id;

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	@SerializedName("invoiceNo")
	private String invoiceNo;

	public void setInvoiceNo(String invoiceNo){
		this.invoiceNo = invoiceNo;
	}

	public String getInvoiceNo(){
		return invoiceNo;
	}


	/**
	 * The status is stored exactly as sent, with no mapping to a fixed set of values.
	 */
	@SerializedName("deliveryStatus")
	private String deliveryStatus;

	public void setDeliveryStatus(String deliveryStatus){
		this.deliveryStatus = deliveryStatus;
	}

	public String getDeliveryStatus(){
		return deliveryStatus;
	}

}
