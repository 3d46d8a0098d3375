/*
 * Base for cloud API agents, sending each request through the shared CloudHttpClient. Results go
 * to an optional per-call reply, then to every registered FetchDataListener tagged with the
 * request's api code.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.network.CloudHttpClient;
import com.talvefen.sdk.listener.FetchDataListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the path, the parameters and the api code; this class does the dispatch.
 */
public abstract class BaseAgent {

    protected final Context context;
    protected final CloudHttpClient network;
    /**
     * Copy-on-write, so listeners can register while a result is being broadcast without
     * disturbing the loop.
     */
    private final CopyOnWriteArrayList<FetchDataListener> listeners = new CopyOnWriteArrayList<FetchDataListener>();

    protected BaseAgent(Context context) {
        // Keeps the application context, so an agent never holds on to an activity.
        this.context = context.getApplicationContext();
        this.network = CloudHttpClient.getInstance(this.context);
    }

    public void registerAPIListener(FetchDataListener listener) {
        // Adding the same listener twice is ignored, so it is notified only once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void call(final int apiCode, String path, JSONObject params) {
        call(apiCode, path, params, null);
    }

    /**
     * The per-call reply gets only successes and runs before the listeners; on failure only the
     * listeners are told, and the reply's onFailure is never called from here.
     */
    protected void call(final int apiCode, String path, JSONObject params, final CloudHttpClient.Reply onSuccess) {
        network.post(apiCode, path, params, new CloudHttpClient.Reply() {
            @Override
            public void onSuccess(int httpCode, String resultData, JSONObject body) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(httpCode, resultData, body);
                }
                for (FetchDataListener listener : listeners) {
                    listener.OnFetchDataSuccess(apiCode, httpCode, resultData);
                }
            }

            @Override
            public void onFailure(Throwable t, String body) {
                for (FetchDataListener listener : listeners) {
                    listener.OnFetchDataFailed(apiCode, t, body);
                }
            }
        });
    }
}
