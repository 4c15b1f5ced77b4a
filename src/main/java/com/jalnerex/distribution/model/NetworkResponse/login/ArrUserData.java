/*
 * Holds one user record read from JSON by Gson, each field bound to its wire key through
 * @SerializedName, with plain getters and setters that store and return values unchanged. Most
 * values arrive as Strings, even flags and ids, so callers compare or parse text rather than read
 * booleans or numbers. Fields declared as Object take whatever shape the JSON gives them.
 */
package com.jalnerex.distribution.model.NetworkResponse.login;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds it through the implicit no-argument constructor, and any key absent from the JSON
 * leaves its field null.
 */
public class ArrUserData{

	@SerializedName("route_id")
	private String routeId;

	/**
	 * A flag carried as text, so checking it means comparing strings; the exact values sent are
	 * not fixed by this class.
	 */
	@SerializedName("is_active")
	private String isActive;

	/**
	 * Gson fills an Object field with the JSON value's own type: a string stays a String, a number
	 * becomes a Double, an object becomes a map, an array becomes a list and JSON null stays null,
	 * so check the type before casting.
	 */
	@SerializedName("email_addr")
	private Object emailAddr;

	@SerializedName("last_login")
	private Object lastLogin;

	@SerializedName("driver_group_id")
	private String driverGroupId;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("mob_no")
	private Object mobNo;

	@SerializedName("user_pwd")
	private String userPwd;

	@SerializedName("is_super_admin")
	private String isSuperAdmin;

	@SerializedName("created_by")
	private Object createdBy;

	@SerializedName("version_key")
	private String versionKey;

	@SerializedName("profile_image")
	private Object profileImage;

	@SerializedName("user_code")
	private String userCode;

	@SerializedName("updated_by")
	private Object updatedBy;

	/**
	 * The identifier is kept as a String, so compare it with equals rather than == and parse it
	 * before any numeric use.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("created_date")
	private Object createdDate;

	/**
	 * Typed String while createdDate is Object, so this value reads directly as text with no cast.
	 */
	@SerializedName("updated_date")
	private String updatedDate;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("user_group_id")
	private String userGroupId;

	@SerializedName("country_id")
	private String countryId;

	@SerializedName("address")
	private Object address;

	/**
	 * The field and its accessors keep the underscore of the JSON key; the value stays text, so
	 * any arithmetic needs parsing first.
	 */
	@SerializedName("currency_fraction")
	private String currency_fraction;


	public String getCurrency_fraction() {
		return currency_fraction;
	}

	public void setCurrency_fraction(String currency_fraction) {
		this.currency_fraction = currency_fraction;
	}

	/**
	 * Accepts any Object and stores it as given, so the getter may hand back a map, list, string
	 * or number depending on what was set.
	 */
	public void setAddress(Object address) {
		this.address = address;
	}

	public Object getAddress(){
		return address;
	}

	public void setRouteId(String routeId){
		this.routeId = routeId;
	}

	public String getRouteId(){
		return routeId;
	}

	public void setIsActive(String isActive){
		this.isActive = isActive;
	}

	public String getIsActive(){
		return isActive;
	}

	public void setEmailAddr(Object emailAddr){
		this.emailAddr = emailAddr;
	}

	public Object getEmailAddr(){
		return emailAddr;
	}

	public void setLastLogin(Object lastLogin){
		this.lastLogin = lastLogin;
	}

	public Object getLastLogin(){
		return lastLogin;
	}

	public void setDriverGroupId(String driverGroupId){
		this.driverGroupId = driverGroupId;
	}

	public String getDriverGroupId(){
		return driverGroupId;
	}

	public void setLastName(String lastName){
		this.lastName = lastName;
	}

	public String getLastName(){
		return lastName;
	}

	public void setMobNo(Object mobNo){
		this.mobNo = mobNo;
	}

	public Object getMobNo(){
		return mobNo;
	}

	public void setUserPwd(String userPwd){
		this.userPwd = userPwd;
	}

	public String getUserPwd(){
		return userPwd;
	}

	public void setIsSuperAdmin(String isSuperAdmin){
		this.isSuperAdmin = isSuperAdmin;
	}

	public String getIsSuperAdmin(){
		return isSuperAdmin;
	}

	public void setCreatedBy(Object createdBy){
		this.createdBy = createdBy;
	}

	public Object getCreatedBy(){
		return createdBy;
	}

	public void setVersionKey(String versionKey){
		this.versionKey = versionKey;
	}

	public String getVersionKey(){
		return versionKey;
	}

	public void setProfileImage(Object profileImage){
		this.profileImage = profileImage;
	}

	public Object getProfileImage(){
		return profileImage;
	}

	public void setUserCode(String userCode){
		this.userCode = userCode;
	}

	public String getUserCode(){
		return userCode;
	}

	public void setUpdatedBy(Object updatedBy){
		this.updatedBy = updatedBy;
	}

	public Object getUpdatedBy(){
		return updatedBy;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setCreatedDate(Object createdDate){
		this.createdDate = createdDate;
	}

	public Object getCreatedDate(){
		return createdDate;
	}

	public void setUpdatedDate(String updatedDate){
		this.updatedDate = updatedDate;
	}

	public String getUpdatedDate(){
		return updatedDate;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public String getFirstName(){
		return firstName;
	}

	public void setUserGroupId(String userGroupId){
		this.userGroupId = userGroupId;
	}

	public String getUserGroupId(){
		return userGroupId;
	}

	public void setCountryId(String countryId){
		this.countryId = countryId;
	}

	public String getCountryId(){
		return countryId;
	}

}
