/*
 * Read-only row of a delivery search reply. Gson writes the fields directly from the JSON keys
 * named in each annotation, and other code can only read them, because there are no setters or
 * constructor arguments.
 */
package com.jalnerex.distribution.model.NetworkResponse.deliverySearchList;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("area")
	private String area;

	@SerializedName("totalItems")
	private String totalItems;

	@SerializedName("deliveryType")
	private String deliveryType;

	@SerializedName("deliveryNo")
	private String deliveryNo;

	@SerializedName("customerCode")
	private String customerCode;

	@SerializedName("tripID")
	private String tripID;

	@SerializedName("invoiceDate")
	private String invoiceDate;

	@SerializedName("customerName")
	private String customerName;

	@SerializedName("barCode")
	private String barCode;

	/**
	 * Every field here is a String, even numeric-looking ones such as slNo, id and totalItems. In
	 * DeliveryListItem, id and slNo are ints. A key missing from the JSON leaves null.
	 */
	@SerializedName("slNo")
	private String slNo;

	@SerializedName("deliveryMode")
	private String deliveryMode;

	@SerializedName("id")
	private String id;

	@SerializedName("invoiceNo")
	private String invoiceNo;

	@SerializedName("status")
	private String status;

	public String getArea(){
		return area;
	}

	public String getTotalItems(){
		return totalItems;
	}

	public String getDeliveryType(){
		return deliveryType;
	}

	public String getDeliveryNo(){
		return deliveryNo;
	}

	public String getCustomerCode(){
		return customerCode;
	}

	public String getTripID(){
		return tripID;
	}

	public String getInvoiceDate(){
		return invoiceDate;
	}

	public String getCustomerName(){
		return customerName;
	}

	public String getBarCode(){
		return barCode;
	}

	public String getSlNo(){
		return slNo;
	}

	public String getDeliveryMode(){
		return deliveryMode;
	}

	public String getId(){
		return id;
	}

	public String getInvoiceNo(){
		return invoiceNo;
	}

	public String getStatus(){
		return status;
	}
}
