package com.jalnerex.distribution.model.inputParams;

/**
 * What the login screen hands to the presenter: user name, password and app version.
 */
public class LoginInputParams {

    private String userName;
    private String userPasswoed;
    private String appVersion;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPasswoed() {
        return userPasswoed;
    }

    public void setUserPasswoed(String userPasswoed) {
        this.userPasswoed = userPasswoed;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
