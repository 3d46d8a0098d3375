/*
 * Reports a data fetch outcome, tagged with the request type.
 */
package com.talvefen.sdk.listener;

public interface FetchDataListener {

    void OnFetchDataSuccess(int type, int code, String msg);

    void OnFetchDataFailed(int type, Throwable t, String msg);
}
