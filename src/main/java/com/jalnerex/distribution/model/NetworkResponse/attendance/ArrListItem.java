/*
 * One element of a JSON list as Gson maps it. Each @SerializedName key is copied into the matching
 * field, and the getters and setters only read and write those fields. A key missing from the JSON
 * leaves its String null, or the id 0.
 */
package com.jalnerex.distribution.model.NetworkResponse.attendance;

import com.google.gson.annotations.SerializedName;

public class ArrListItem{

	@SerializedName("descriptions")
	private String descriptions;

	@SerializedName("driverId")
	private String driverId;

	/**
	 * This is the only numeric field, so Gson reads the id key as an int.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("masterId")
	private String masterId;

	/**
	 * Punch values are kept as the raw strings from the JSON. Nothing here parses or checks their
	 * format, so comparing or ordering them is left to callers.
	 */
	@SerializedName("punchDateTime")
	private String punchDateTime;

	@SerializedName("punchIn")
	private String punchIn;

	@SerializedName("punchOut")
	private String punchOut;

	@SerializedName("typeName")
	private String typeName;

	public void setMasterId(String masterId){
		this.masterId = masterId;
	}

	public String getMasterId(){
		return masterId;
	}

	public void setDriverId(String driverId){
		this.driverId = driverId;
	}

	public String getDriverId(){
		return driverId;
	}

	public void setPunchOut(String punchOut){
		this.punchOut = punchOut;
	}

	public String getPunchOut(){
		return punchOut;
	}

	public void setTypeName(String typeName){
		this.typeName = typeName;
	}

	public String getTypeName(){
		return typeName;
	}

	public void setPunchDateTime(String punchDateTime){
		this.punchDateTime = punchDateTime;
	}

	public String getPunchDateTime(){
		return punchDateTime;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDescriptions(String descriptions){
		this.descriptions = descriptions;
	}

	public String getDescriptions(){
		return descriptions;
	}

	public void setPunchIn(String punchIn){
		this.punchIn = punchIn;
	}

	public String getPunchIn(){
		return punchIn;
	}
}
