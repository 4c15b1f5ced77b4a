/*
 * Wraps the login reply: Gson maps arrUserData to a nested ArrUserData, msg to any JSON shape, and
 * user_exist to a primitive boolean.
 */
package com.jalnerex.distribution.model.NetworkResponse.login;

import com.google.gson.annotations.SerializedName;

public class LoginNetowrkResponse {

    @SerializedName("arrUserData")
    private ArrUserData arrUserData;

    @SerializedName("msg")
    private Object msg;

    /**
     * A primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("user_exist")
    private boolean userExist;

    public void setArrUserData(ArrUserData arrUserData) {
        this.arrUserData = arrUserData;
    }

    public ArrUserData getArrUserData() {
        return arrUserData;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public Object getMsg() {
        return msg;
    }

    public void setUserExist(boolean userExist) {
        this.userExist = userExist;
    }

    public boolean isUserExist() {
        return userExist;
    }

}
