/*
 * Adapts an RxJava Subscriber for local database work into three callbacks: onSuccess for each
 * emitted item, onFailure with the error message, and onFinish once the stream ends either way.
 */
package com.jalnerex.distribution.network;

import rx.Subscriber;

public abstract class DatabaseCallback<M> extends Subscriber<M> {

    private static final String TAG = DatabaseCallback.class.getName();

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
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
