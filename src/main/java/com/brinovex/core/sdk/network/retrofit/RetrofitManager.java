/*
 * Keeps one Retrofit per base URL in a process-wide singleton and builds service proxies from it.
 * createService is synchronized, so concurrent callers with the same URL share a single instance,
 * configured with Gson conversion and RxJava2 call adapters.
 */
package com.brinovex.core.sdk.network.retrofit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理类：每个baseUrl一个Retrofit实例
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final Map<String, Retrofit> retrofits = new HashMap<String, Retrofit>();

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T createService(String baseUrl, Class<T> service) {
        // Keys are compared as exact strings.
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Each call creates a new service proxy, and only the Retrofit instance is reused.
        return retrofit.create(service);
    }
}
