/*
 * Holds one invoice entry as Gson maps it from a JSON response, filling each private field from
 * the key named in its @SerializedName, so a Java field name and its JSON key can differ. Every
 * value is kept as a String except id, which is an int, so amounts, quantities, dates and flags
 * must be parsed by whoever reads them. The getters and setters only read and write the fields,
 * with no checks or conversion. toString renders a fixed subset of the fields as one line of text.
 */
package com.jalnerex.distribution.model.NetworkResponse.invoiceList;

import com.google.gson.annotations.SerializedName;

public class InvoiceListItem{

	public String getCustomer_delivery_status() {
		return customer_delivery_status;
	}

	public void setCustomer_delivery_status(String customer_delivery_status) {
		this.customer_delivery_status = customer_delivery_status;
	}

	public String getInvoiced_address() {
		return invoiced_address;
	}

	public void setInvoiced_address(String invoiced_address) {
		this.invoiced_address = invoiced_address;
	}

	/**
	 * The JSON key keeps its snake_case form, and the value is null when the response omits the
	 * key; renaming the Java field is harmless only while this annotation stays.
	 */
	@SerializedName("customer_delivery_status")
	private String customer_delivery_status;

	/**
	 * Gson reads and writes this field only under the key invoicedAddress, not under the field's
	 * own name.
	 */
	@SerializedName("invoicedAddress")
	private String invoiced_address;

	@SerializedName("customerLPO")
	private String customerLPO;

	/**
	 * Despite the is- prefix this is a String, not a boolean, so callers compare it as text; Gson
	 * turns a JSON true into the text "true" rather than rejecting it.
	 */
	@SerializedName("isUpdateFlag")
	private String isUpdateFlag;

	public String getCustomerLPO() {
		return customerLPO;
	}

	public String getIsUpdateFlag() {
		return isUpdateFlag;
	}

	public void setIsUpdateFlag(String isUpdateFlag) {
		this.isUpdateFlag = isUpdateFlag;
	}

	public void setCustomerLPO(String customerLPO) {
		this.customerLPO = customerLPO;
	}
	/**
	 * The mode is stored exactly as sent, with no check against a set of allowed values.
	 */
	@SerializedName("payment_collected_mode")
	private String payment_collected_mode;

	public String getPayment_collected_mode() {
		return payment_collected_mode;
	}

	public void setPayment_collected_mode(String payment_collected_mode) {
		this.payment_collected_mode = payment_collected_mode;
	}

	@SerializedName("paymentStatus")
	private String paymentStatus;

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * The JSON key is checkInTime while the field is checkIn_time; the time stays a raw string and
	 * is never parsed into a date or time type here.
	 */
	@SerializedName("checkInTime")
	private String checkIn_time;

	public String getCheckIn_time() {
		return checkIn_time;
	}

	public void setCheckIn_time(String checkIn_time) {
		this.checkIn_time = checkIn_time;
	}

	public String getCheckOut_time() {
		return checkOut_time;
	}

	public void setCheckOut_time(String checkOut_time) {
		this.checkOut_time = checkOut_time;
	}

	/**
	 * Declared after its accessors, which Java permits; Gson finds the field by reflection
	 * regardless of where it is declared.
	 */
	@SerializedName("checkOutTime")
	private String checkOut_time;

	public String getSignatureEncodedBitmap() {
		return SignatureEncodedBitmap;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no this qualifier; renaming the parameter to match the field exactly would make this
	 * line assign the parameter to itself.
	 */
	public void setSignatureEncodedBitmap(String signatureEncodedBitmap) {
		SignatureEncodedBitmap = signatureEncodedBitmap;
	}

	/**
	 * The field and its JSON key share the capitalised name, and the string is stored as received,
	 * without any decoding.
	 */
	@SerializedName("SignatureEncodedBitmap")
	private String SignatureEncodedBitmap;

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
	 * Total_With_VAT, VAT_Amount and Total_Without_VAT keep their underscored JSON keys while the
	 * fields use camel case; the three are independent strings, and nothing here checks that the
	 * totals agree with each other.
	 */
	@SerializedName("Total_With_VAT")
	private String totalWithVAT;

	public void setTotalWithVAT(String totalWithVAT){
		this.totalWithVAT = totalWithVAT;
	}

	public String getTotalWithVAT(){
		return totalWithVAT;
	}

	/**
	 * totalInvoice and totalItems are taken from the response as they are, never computed from the
	 * other fields.
	 */
	@SerializedName("totalInvoice")
	private String totalInvoice;

	public void setTotalInvoice(String totalInvoice){
		this.totalInvoice = totalInvoice;
	}

	public String getTotalInvoice(){
		return totalInvoice;
	}

	@SerializedName("totalItems")
	private String totalItems;

	public void setTotalItems(String totalItems){
		this.totalItems = totalItems;
	}

	public String getTotalItems(){
		return totalItems;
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

	@SerializedName("deliveryNo")
	private String deliveryNo;

	public void setDeliveryNo(String deliveryNo){
		this.deliveryNo = deliveryNo;
	}

	public String getDeliveryNo(){
		return deliveryNo;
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

	@SerializedName("itemNo")
	private String itemNo;

	public void setItemNo(String itemNo){
		this.itemNo = itemNo;
	}

	public String getItemNo(){
		return itemNo;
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

	@SerializedName("VAT_Amount")
	private String vATAmount;

	public void setVATAmount(String vATAmount){
		this.vATAmount = vATAmount;
	}

	public String getVATAmount(){
		return vATAmount;
	}

	/**
	 * The JSON key is the upper-case UOM, and Gson matches keys case-sensitively, so a key spelled
	 * uom would leave this null.
	 */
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
	 * The only non-String field: when the key is absent Gson leaves it at the int default 0, so a
	 * 0 cannot be told apart from a missing id, and a non-integer JSON value makes Gson throw a
	 * JsonSyntaxException.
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
	@SerializedName("deliveryStatus")
	private String deliveryStatus;
	public void setDeliveryStatus(String deliveryStatus){
		this.deliveryStatus = deliveryStatus;
	}
	public String getDeliveryStatus(){
		return deliveryStatus;
	}
	/**
	 * Concatenates labels and values in a fixed order; a null field prints as null inside its
	 * quotes, and id is quoted like the strings. Labels such as total_With_VAT match neither the
	 * field name nor the JSON key exactly. customer_delivery_status, invoiced_address,
	 * customerLPO, isUpdateFlag, payment_collected_mode, paymentStatus, both check times and
	 * SignatureEncodedBitmap are not included.
	 */
	@Override
 	public String toString(){
		return 
			"InvoiceListItem{" + 
			"companyCode = '" + companyCode + '\'' + 
			",unitPrice = '" + unitPrice + '\'' + 
			",total_With_VAT = '" + totalWithVAT + '\'' + 
			",totalInvoice = '" + totalInvoice + '\'' + 
			",totalItems = '" + totalItems + '\'' + 
			",executiveID = '" + executiveID + '\'' + 
			",companyName = '" + companyName + '\'' + 
			",deliveryNo = '" + deliveryNo + '\'' + 
			",deliveryType = '" + deliveryType + '\'' + 
			",customerCode = '" + customerCode + '\'' + 
			",discount = '" + discount + '\'' + 
			",customerArea = '" + customerArea + '\'' + 
			",itemNo = '" + itemNo + '\'' + 
			",invoiceDate = '" + invoiceDate + '\'' + 
			",customerName = '" + customerName + '\'' + 
			",vAT_Amount = '" + vATAmount + '\'' + 
			",uOM = '" + uOM + '\'' + 
			",total_Without_VAT = '" + totalWithoutVAT + '\'' + 
			",deliveryMode = '" + deliveryMode + '\'' + 
			",executiveName = '" + executiveName + '\'' + 
			",qty = '" + qty + '\'' + 
			",id = '" + id + '\'' + 
			",invoiceNo = '" + invoiceNo + '\'' + 
			",deliveryStatus = '" + deliveryStatus + '\'' +
			"}";
		}
}
