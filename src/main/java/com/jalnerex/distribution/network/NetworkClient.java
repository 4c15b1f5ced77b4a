package com.jalnerex.distribution.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the logistics server: Gson bodies and RxJava 1 observables. The base URL
 * is the system property logistics.base.url when set, else ConstantsURL.BASE_URL; it must end in
 * "/".
 */
public class NetworkClient {
    private static final String BASE_URL_PROPERTY = "logistics.base.url";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * The Retrofit is kept and built again only when the base URL setting has changed.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, ConstantsURL.BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
