/*
 * Callbacks by which LoginPresenter drives the login screen's loader, errors and success.
 */
package com.jalnerex.distribution.fragments.login;

public interface LoginView {

    void onShowApiLoadet();

    void onHideApiLoaader();

    void onError(String error);

    void onLoginSuccess();
}
