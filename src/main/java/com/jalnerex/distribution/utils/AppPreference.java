/*
 * Stores login state, user details, a token, trip and invoice values, feature flags and status
 * codes in one private SharedPreferences file named "MDSSALE". Every accessor opens that file
 * again through the application context, so separate instances read and write the same values.
 * Getters return a fixed default for a missing key: "" for strings, false for booleans and -1 for
 * ints. Setters write one key and then call both apply and commit. Many accessors are
 * package-private and are reached through AppPreferenceManager.
 */
package com.jalnerex.distribution.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An instance holds nothing but a Context; all state lives in the preference file.
 */
public class AppPreference {
    private static final String KEY_LOGIN = "KEY_LOGIN";
    private static final String USER_ID = "user_id";
    private static final String USER_FIRST_NAME = "user_first_name";
    private static final String USER_LAST_NAME = "user_last_name";
    private static final String FCM_TOKEN = "fcm_token";

    private static final String TRIPID = "tripid";
    private static final String TRIPSTATUS = "tripstatus";
    private static final String INVOICENO = "INVOICE_NO";
    private static final String AUTOSYNC = "autosync";
    private static final String AUTODOWNLOAD = "autodownload";
    private static final String CAMERA = "camera";
    private static final String SCANNER = "scanner";
    private static final String DECIMALPOINT = "decimalpoint";
    private static final String COUNTRY_ID = "country_id";
    private static final String ACCOMMADTIONSTATUS = "AccommadtionStatus";
    private static final String WAREHOUSESTATUS = "WareHouseStatus";
    private static final String DAYSTATUS = "DayStatus";
    /**
     * Only its application context is used, to open the file; updateContext swaps it for later
     * calls.
     */
    private Context context;

    public AppPreference(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences(){
        // Using the application context and a fixed name means callers from any component open the
        // same file; MODE_PRIVATE keeps the file to this app.
        return context.getApplicationContext().getSharedPreferences("MDSSALE", context.getApplicationContext().MODE_PRIVATE);
    }

    public boolean isLogin() {
        SharedPreferences preferences = getSharedPreferences();
        // Returns false until a login status has been written.
        return preferences.getBoolean(KEY_LOGIN,false);
    }

    /*
      param is login //Boolean
    */
    public void setLoginStatus(boolean isLogin) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_LOGIN,isLogin);
        // apply updates the in-memory values at once; commit then writes synchronously on the
        // calling thread, so every setter here blocks its caller on disk I/O.
        editor.apply();
        editor.commit();
    }
    public String getUserId() {
        SharedPreferences preferences = getSharedPreferences();
        // Returns "" when no user id has been stored.
        return preferences.getString(USER_ID,"");
    }
    public void setUserId(String userId) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_ID,userId);
        editor.apply();
        editor.commit();
    }

    public int getDecimalPoint() {
        SharedPreferences preferences = getSharedPreferences();
        // The default of -1 lets callers tell an unset value apart from a stored 0 decimal places.
        return preferences.getInt(DECIMALPOINT,-1);
    }
    public void setDecimalPoint(int decimalPoint) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DECIMALPOINT,decimalPoint);
        editor.apply();
        editor.commit();
    }



    public String getUserFirstNAme() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(USER_FIRST_NAME,"");
    }

    public void setUserFirstName(String userFirstName) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_FIRST_NAME,userFirstName);
        editor.apply();
        editor.commit();
    }

    public void setUserLastName(String userLastName) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_LAST_NAME,userLastName);
        editor.apply();
        editor.commit();
    }

    public String getUserLastNAme() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(USER_LAST_NAME,"");
    }

    public void setFcmTOken(String token) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FCM_TOKEN,token);
        editor.apply();
        editor.commit();
    }
    public String getFcmToken() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(FCM_TOKEN,"");
    }


    public void setInvoiceNo(String invoiceno) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INVOICENO,invoiceno);
        editor.apply();
        editor.commit();
    }
    public String getInvoiceNo() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getString(INVOICENO,"");
    }

    /**
     * Package-private; the trip number is stored under the TRIPID key and is exposed publicly
     * through AppPreferenceManager.getTripID and setTripId.
     */
    void setTripNo(String tripNo) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TRIPID,tripNo);
        editor.apply();
        editor.commit();
    }
    String getTripNo() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getString(TRIPID,"");
    }

    /**
     * The trip status is kept as free text; the getter returns "" when it is unset.
     */
    void setTripstatus(String tripStatus) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TRIPSTATUS,tripStatus);
        editor.apply();
        editor.commit();
    }

    /**
     * Country id is kept as a string and returns "" when it is unset.
     */
    String getcountry_id() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getString(COUNTRY_ID,"");
    }
    void setcountry_id(String countryId) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(COUNTRY_ID,countryId);
        editor.apply();
        editor.commit();
    }

    public String getTripstatus() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getString(TRIPSTATUS,"");
    }


    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
     * holds for every Boolean setter below.
     */
    void setAutoSync(Boolean autoSync) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTOSYNC,autoSync);
        editor.apply();
        editor.commit();
    }
    /**
     * Returns a boxed Boolean, which is false rather than null when the key is missing.
     */
    Boolean getAutoSync() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getBoolean(AUTOSYNC,false);
    }

    void setAutoDownload(Boolean autoDownload) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTODOWNLOAD,autoDownload);
        editor.apply();
        editor.commit();
    }
    Boolean getAutoDownload() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getBoolean(AUTODOWNLOAD,false);
    }
    void setCamera(Boolean camera) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CAMERA,camera);
        editor.apply();
        editor.commit();
    }
    Boolean getCamera() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getBoolean(CAMERA,false);
    }

    void setBarCodeScanner(Boolean barcodeScanner) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SCANNER,barcodeScanner);
        editor.apply();
        editor.commit();
    }
    Boolean getBarcodeScanner() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getBoolean(SCANNER,false);
    }

    /**
     * Status codes are plain ints with no range check; the getters below return -1 when nothing
     * has been written.
     */
    void setAccommadtionStatus(int status) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ACCOMMADTIONSTATUS,status);
        editor.apply();
        editor.commit();
    }
    int getAccommadtionStatus() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getInt(ACCOMMADTIONSTATUS,-1);
    }

    void setWareHouseStatus(int status) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(WAREHOUSESTATUS,status);
        editor.apply();
        editor.commit();
    }
    int getWareHouseStatus() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getInt(WAREHOUSESTATUS,-1);
    }

    void setDayStatusStatus(int status) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DAYSTATUS,status);
        editor.apply();
        editor.commit();
    }
    int getDayStatusStatus() {
        SharedPreferences  preferences = getSharedPreferences();
        return preferences.getInt(DAYSTATUS,-1);
    }
}
