/*
 * Gives public access to the stored app settings by forwarding each call to the AppPreference
 * returned by ObjectFactory.getInstance(context).getAppPreference(). No values are held here, only
 * the context handed to ObjectFactory on each call. Defaults and storage rules therefore come from
 * AppPreference: "" for strings, false for flags and -1 for ints when unset. Some names map to
 * differently named accessors, for example trip id to trip number, and the settX status setters to
 * setX.
 */
package com.jalnerex.distribution.utils;

import android.content.Context;

public class AppPreferenceManager {
    /**
     * Passed to ObjectFactory on every call; updateContext replaces it, and the change applies
     * from the next call.
     */
    Context context;

    public AppPreferenceManager(Context context) {
        this.context = context;
    }
    public void updateContext(Context context){
        this.context = context;
    }

    /**
     * get login status
     * return boolean
     */
    public boolean getLoginStatus(){
        // Returns false when no login has been recorded.
        return ObjectFactory.getInstance(context).getAppPreference().isLogin();
    }
    /*
       param is login //Boolean
     */
    public void setLoginStatus(boolean isLogin){
        ObjectFactory.getInstance(context).getAppPreference().setLoginStatus(isLogin);
    }

    /**
     * get user id
     * return string UserId
     */
    public String getUserId(){
        return ObjectFactory.getInstance(context).getAppPreference().getUserId();
    }
    public void setUserId(String userId){
        ObjectFactory.getInstance(context).getAppPreference().setUserId(userId);
    }

    /**
     * get Decimal Points
     * return integer Decimal Points
     */
    public int getDecimalPoint(){
        // Returns -1 when no decimal setting has been stored, so callers must handle that before
        // using it as a scale.
        return ObjectFactory.getInstance(context).getAppPreference().getDecimalPoint();
    }
    public void setDecimalPoint(int decimalPoint){
        ObjectFactory.getInstance(context).getAppPreference().setDecimalPoint(decimalPoint);
    }

    /**
     * get user first name
     * return string first name
     */
    public String getUserFirstName(){
        return ObjectFactory.getInstance(context).getAppPreference().getUserFirstNAme();
    }
    public void setUserFirstName(String userFirstName){
        ObjectFactory.getInstance(context).getAppPreference().setUserFirstName(userFirstName);
    }

    /**
     * get user last name
     * return string last name
     */
    public String getUserLastName(){
        return ObjectFactory.getInstance(context).getAppPreference().getUserLastNAme();
    }
    public void setUserLastName(String userLastName){
        ObjectFactory.getInstance(context).getAppPreference().setUserLastName(userLastName);
    }


    /**
     * get fcm token
     * return String token
     */
    public String getFcmToken(){
        return ObjectFactory.getInstance(context).getAppPreference().getFcmToken();
    }
    public void setFcmTOken(String token){
        ObjectFactory.getInstance(context).getAppPreference().setFcmTOken(token);
    }
    /**
     *get tripID
     */
    public String getTripID(){
        // Reads the value written by setTripId, which AppPreference stores as the trip number.
        return ObjectFactory.getInstance(context).getAppPreference().getTripNo();
    }
    public void setTripId(String tripId){
        ObjectFactory.getInstance(context).getAppPreference().setTripNo(tripId);
    }

    /**
     *get Country ID
     */
    public String getcountry_id(){
        return ObjectFactory.getInstance(context).getAppPreference().getcountry_id();
    }
    public void setcountry_id(String countryId){
        ObjectFactory.getInstance(context).getAppPreference().setcountry_id(countryId);
    }

    /**
     *get TRIP STATUS
    */

    public String getTripstatus(){
        return ObjectFactory.getInstance(context).getAppPreference().getTripstatus();
    }
    /**
     * Writes through a package-private AppPreference method, so code outside the utils package
     * reaches the trip status only through this class.
     */
    public void setTripstatus(String tripStatus){
        ObjectFactory.getInstance(context).getAppPreference().setTripstatus(tripStatus);
    }

    /**
     *Auto sync
     */
    public Boolean getAutoSync(){
        return ObjectFactory.getInstance(context).getAppPreference().getAutoSync();
    }
    public void setAutoSync(Boolean autoSync){
        // The Boolean is unboxed further down, so null must not be passed here or to the other
        // flag setters.
        ObjectFactory.getInstance(context).getAppPreference().setAutoSync(autoSync);
    }


    /**
     *Auto download
     */
    public Boolean getAutoDownload(){
        return ObjectFactory.getInstance(context).getAppPreference().getAutoDownload();
    }
    public void setAutoDownload(Boolean autoDownload){
        ObjectFactory.getInstance(context).getAppPreference().setAutoDownload(autoDownload);
    }

    /**
     *camera
     */
    public Boolean getCamera(){
        return ObjectFactory.getInstance(context).getAppPreference().getCamera();
    }
    public void setCamera(Boolean camera){
        ObjectFactory.getInstance(context).getAppPreference().setCamera(camera);
    }

    /**
     *scanner
     */
    public Boolean getBarcodeScanner(){
        return ObjectFactory.getInstance(context).getAppPreference().getBarcodeScanner();
    }
    public void setBarcodeScanner(Boolean barcodeScanner){
        ObjectFactory.getInstance(context).getAppPreference().setBarCodeScanner(barcodeScanner);
    }

    /**
     *Accommadation status
     */
    public int getAccommadtionStatus(){
        // Returns -1 until settAccommadtionStatus has stored a value; the warehouse and day
        // statuses below follow the same rule.
        return ObjectFactory.getInstance(context).getAppPreference().getAccommadtionStatus();
    }
    public void settAccommadtionStatus(int status){
        ObjectFactory.getInstance(context).getAppPreference().setAccommadtionStatus(status);
    }
    /**
     *WareHouse status
     */
    public int getWareHouseStatus(){
        return ObjectFactory.getInstance(context).getAppPreference().getWareHouseStatus();
    }
    public void settWareHouseStatus(int status){
        ObjectFactory.getInstance(context).getAppPreference().setWareHouseStatus(status);
    }
    /**
     *Day status
     */
    public int getDayStatusStatus(){
        return ObjectFactory.getInstance(context).getAppPreference().getDayStatusStatus();
    }
    public void settDayStatusStatus(int status){
        ObjectFactory.getInstance(context).getAppPreference().setDayStatusStatus(status);
    }
}
