package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.network.a;
import com.talvefen.sdk.volley.e;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAgent {

    protected final Context context;
    protected final a network;
    private final CopyOnWriteArrayList<e> listeners = new CopyOnWriteArrayList<e>();

    protected BaseAgent(Context context) {
        this.context = context.getApplicationContext();
        this.network = a.a(this.context);
    }

    public void registerAPIListener(e listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void call(final int apiCode, String path, JSONObject params) {
        call(apiCode, path, params, null);
    }

    protected void call(final int apiCode, String path, JSONObject params, final a.Reply onSuccess) {
        network.post(apiCode, path, params, new a.Reply() {
            @Override
            public void onSuccess(int httpCode, String resultData, JSONObject body) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(httpCode, resultData, body);
                }
                for (e listener : listeners) {
                    listener.OnFetchDataSuccess(apiCode, httpCode, resultData);
                }
            }

            @Override
            public void onFailure(Throwable t, String body) {
                for (e listener : listeners) {
                    listener.OnFetchDataFailed(apiCode, t, body);
                }
            }
        });
    }
}
