package com.jalnerex.distribution.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnerex.distribution.network.NetworkClient;
import com.jalnerex.distribution.network.NetworkStores;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters. Holds the attached view and the server API, and subscribes observables
 * on an io thread with the results delivered on the main thread. dettachView drops the
 * subscriptions still pending.
 */
public class BasePresenter<V> {
    protected V view;
    protected NetworkStores apiStores;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public BasePresenter() {
        apiStores = NetworkClient.getRetrofit().create(NetworkStores.class);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void dettachView() {
        compositeSubscription.clear();
    }

    /**
     * For server calls: the request runs on an io thread, the subscriber is called on the main
     * thread.
     */
    public <T> void addSubscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * For database steps. Where their observables already hold the finished result, this only moves
     * the delivery to the main thread, where the subscriber updates the view; a deferred step runs on
     * the io thread.
     */
    public <T> void addBackGroundSubscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Whether the server side can be reached. The base assumes it can; a presenter that probes
     * overrides this.
     */
    public boolean isAvailable() {
        return true;
    }
}
