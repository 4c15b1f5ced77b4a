/*
 * One notice as Gson maps it from JSON: an int id plus head and description strings, read and
 * written through plain accessors.
 */
package com.jalnerex.distribution.model.NetworkResponse.dashboard;

import com.google.gson.annotations.SerializedName;

public class ArrNoticeItem{

	@SerializedName("notice_descriptions")
	private String noticeDescriptions;

	@SerializedName("id")
	private int id;

	@SerializedName("notice_head")
	private String noticeHead;

	public void setNoticeDescriptions(String noticeDescriptions){
		this.noticeDescriptions = noticeDescriptions;
	}

	public String getNoticeDescriptions(){
		return noticeDescriptions;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setNoticeHead(String noticeHead){
		this.noticeHead = noticeHead;
	}

	public String getNoticeHead(){
		return noticeHead;
	}

	/**
	 * Labels values with the JSON key names notice_descriptions and notice_head rather than the
	 * field names, each in single quotes. For example, id 5 with a null head prints ",id = '5'"
	 * and ",notice_head = 'null'".
	 */
	@Override
 	public String toString(){
		return 
			"ArrNoticeItem{" + 
			"notice_descriptions = '" + noticeDescriptions + '\'' + 
			",id = '" + id + '\'' + 
			",notice_head = '" + noticeHead + '\'' + 
			"}";
		}
}
