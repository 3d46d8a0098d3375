package com.talvefen.sdk.volley;

public interface e {

    void OnFetchDataSuccess(int type, int code, String msg);

    void OnFetchDataFailed(int type, Throwable t, String msg);
}
