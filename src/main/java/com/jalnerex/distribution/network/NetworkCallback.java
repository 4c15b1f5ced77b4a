/*
 * Adapts an RxJava Subscriber for Retrofit calls into onSuccess, onFailure and onFinish. onFinish
 * runs after the stream completes, or after an error has been passed to onFailure.
 */
package com.jalnerex.distribution.network;

import android.util.Log;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class NetworkCallback<M> extends Subscriber<M> {

    private static final String TAG = NetworkCallback.class.getName();

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // For an HTTP error status the response code is only logged. In both branches the callback
        // gets the exception message, which may be null.
        if (e instanceof HttpException) {

            HttpException exception = (HttpException) e;
            int responseCode = exception.code();
            String message = exception.getMessage();
            Log.i(TAG, "code : " + responseCode);
            onFailure(message);

        } else {
            onFailure(e.getMessage());
        }


        onFinish();
    }

    @Override
    public void onNext(M response) {
        onSuccess(response);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    public abstract void onSuccess(M response);

    public abstract void onFailure(String appErrorMessage);

    public abstract void onFinish();

}
