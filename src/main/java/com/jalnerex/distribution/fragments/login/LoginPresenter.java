/*
 * Sends the login request and, when the server reports the user exists, fills the app preferences
 * with the user's profile and default settings, then registers the device's FCM token for that
 * user. view, apiStores and addSubscribe are inherited from BasePresenter. Control runs userLogin,
 * then saveUserData, then view.onLoginSuccess, then fcmRegistration. fcmRegistration reads the
 * user id back from preferences, so it must follow saveUserData's writes. FCM errors reach the
 * user through view.onError even though login has already succeeded.
 */
package com.jalnerex.distribution.fragments.login;

import android.content.Context;
import android.util.Log;

import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.NetworkResponse.fcmregister.FcmRegisterNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.login.LoginNetowrkResponse;
import com.jalnerex.distribution.model.inputParams.LoginInputParams;
import com.jalnerex.distribution.network.NetworkCallback;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

public class LoginPresenter extends BasePresenter<LoginView> {

    private Context context;

    /**
     * The view is attached here, so userLogin can call it right away.
     */
    LoginPresenter(LoginView view, Context context) {
        super.attachView(view);
        this.context = context;
    }


    public void userLogin(LoginInputParams loginInputParams) {

        // Both onSuccess and onFailure hide the loader again; onFinish does nothing.
        view.onShowApiLoadet();
        addSubscribe(apiStores.getUserLogin(loginInputParams.getAppVersion(), loginInputParams.getUserName(), loginInputParams.getUserPasswoed()), new NetworkCallback<LoginNetowrkResponse>() {
            @Override
            public void onSuccess(LoginNetowrkResponse loginNetowrkResponse) {
                view.onHideApiLoaader();
                // A response whose isUserExist is false writes no preferences and is reported as
                // "User not exist".
                if (loginNetowrkResponse.isUserExist()) {
                    saveUserData(loginNetowrkResponse);
                } else {
                    view.onError("User not exist");
                }
            }

            @Override
            public void onFailure(String msg) {
                // The error dialogue is shown before the loader is hidden.
                view.onError(msg);
                view.onHideApiLoaader();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * getArrUserData is read once per field rather than held in a local.
     */
    private void saveUserData(LoginNetowrkResponse loginNetowrkResponses) {
        AppPreferenceManager appPreferenceManager =
                ObjectFactory.getInstance(context).getAppPreferenceManager();
        appPreferenceManager.setLoginStatus(true);
        appPreferenceManager.setUserId(loginNetowrkResponses.getArrUserData().getUserCode());
        appPreferenceManager.setUserFirstName(loginNetowrkResponses.getArrUserData().getFirstName());
        appPreferenceManager.setUserLastName(loginNetowrkResponses.getArrUserData().getLastName());
        appPreferenceManager.setcountry_id(loginNetowrkResponses.getArrUserData().getCountryId());
        // The currency fraction arrives as a string, e.g. "3" stores 3; a non-integer string makes
        // parseInt throw inside onSuccess, before onLoginSuccess runs.
        appPreferenceManager.setDecimalPoint(Integer.parseInt(loginNetowrkResponses.getArrUserData().getCurrency_fraction()));
        // Fresh-login defaults: auto sync, camera and auto download on, barcode scanner off, and
        // the three status values reset to 0.
        appPreferenceManager.setAutoSync(true);
        appPreferenceManager.setCamera(true);
        appPreferenceManager.setBarcodeScanner(false);
        appPreferenceManager.setAutoDownload(true);
        appPreferenceManager.settAccommadtionStatus(0);
        appPreferenceManager.settWareHouseStatus(0);
        appPreferenceManager.settDayStatusStatus(0);
        // The view is told before FCM registration starts, so the download dialogue does not wait
        // on it.
        view.onLoginSuccess();
        fcmRegistration();
    }

    private void fcmRegistration() {
        AppPreferenceManager appPreferenceManager =
                ObjectFactory.getInstance(context).getAppPreferenceManager();
        // The user id sent here is the one saveUserData has just stored.
        addSubscribe(apiStores.setFcmRegister(appPreferenceManager.getFcmToken(), appPreferenceManager.getUserId() , "4" , "1"), new NetworkCallback<FcmRegisterNetworkResponse>() {
            @Override
            public void onSuccess(FcmRegisterNetworkResponse fcmRegisterNetworkResponse) {
                // Only a false result is shown to the user; success is merely logged.
                if (fcmRegisterNetworkResponse.isResult()){
                    Log.d("fcm" , "success");
                }else {
                    view.onError("fcm registration failed");
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onError("FCM registration"+msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
