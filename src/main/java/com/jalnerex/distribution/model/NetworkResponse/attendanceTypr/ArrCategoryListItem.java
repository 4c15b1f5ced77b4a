/*
 * Gson-filled pair of a categoryType string and an int id for one JSON list entry, read and
 * written through plain accessors; a missing id key leaves 0.
 */
package com.jalnerex.distribution.model.NetworkResponse.attendanceTypr;

import com.google.gson.annotations.SerializedName;

public class ArrCategoryListItem{

	@SerializedName("categoryType")
	private String categoryType;

	@SerializedName("id")
	private int id;

	public void setCategoryType(String categoryType){
		this.categoryType = categoryType;
	}

	public String getCategoryType(){
		return categoryType;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}
}
