/*
 * Carries one item of a list read from JSON by Gson, with each field tied to its key by
 * @SerializedName. Every value except id is text, including the punch date-times, and toString
 * renders all nine fields on one line.
 */
package com.jalnerex.distribution.model.NetworkResponse.mandatoryList;

import com.google.gson.annotations.SerializedName;

public class MandatoryList{

	@SerializedName("masterId")
	private String masterId;

	@SerializedName("driverId")
	private String driverId;

	@SerializedName("punchOut")
	private String punchOut;

	@SerializedName("typeName")
	private String typeName;

	/**
	 * Date-times are raw strings; nothing here parses or checks their format.
	 */
	@SerializedName("punchDateTime")
	private String punchDateTime;

	/**
	 * The only numeric field; as a primitive int it reads 0 when the key is absent, which cannot
	 * be told apart from a real id of 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("punchOutDateTime")
	private String punchOutDateTime;

	@SerializedName("descriptions")
	private String descriptions;

	@SerializedName("punchIn")
	private String punchIn;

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

	public void setPunchOutDateTime(String punchOutDateTime){
		this.punchOutDateTime = punchOutDateTime;
	}

	public String getPunchOutDateTime(){
		return punchOutDateTime;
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

	@Override
 	public String toString(){
		// Quotes every value, the int id too, and prints a null field as the word null inside the
		// quotes; e.g. id 7 with a null punchIn gives ",id = '7'" and ",punchIn = 'null'".
		return 
			"MandatoryList{" + 
			"masterId = '" + masterId + '\'' + 
			",driverId = '" + driverId + '\'' + 
			",punchOut = '" + punchOut + '\'' + 
			",typeName = '" + typeName + '\'' + 
			",punchDateTime = '" + punchDateTime + '\'' + 
			",id = '" + id + '\'' + 
			",punchOutDateTime = '" + punchOutDateTime + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			",punchIn = '" + punchIn + '\'' + 
			"}";
		}
}
